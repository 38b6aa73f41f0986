/*
 * Supplies a DeviceRecord from ServiceModule.createPlatformInfo with no other inputs; get() calls
 * the static provideReceiver, which throws if the module yields null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;
import base.DeviceRecord;
import inject.Provider;

public final class ReceiverFactory
    implements Provider {
  private final ServiceModule module;

  public ReceiverFactory(ServiceModule module) {
    this.module = module;
  }

  public static ReceiverFactory create(ServiceModule module) {
    return new ReceiverFactory(module);
  }

  public static DeviceRecord provideReceiver(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.createPlatformInfo());
  }

  @Override
  public DeviceRecord get() {
    // createPlatformInfo runs again on each call; this factory stores nothing.
    return provideReceiver(module);
  }
}
