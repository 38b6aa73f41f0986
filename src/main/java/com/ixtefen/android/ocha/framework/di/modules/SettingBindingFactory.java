/*
 * Wraps a SettingService into a PrinterRegistry via ServiceModule2.provideSettingBridge. get()
 * pulls the service from settingServiceProvider, then delegates to the static
 * provideSettingBinding, which refuses a null result; SettingAdapterFactory makes the same type
 * from ServiceModule.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import dagger.internal.Preconditions;
import inject.Provider;
import setting.PrinterRegistry;

public final class SettingBindingFactory
    implements Provider {
  private final ServiceModule2 module;

  private final Provider<SettingService> settingServiceProvider;

  public SettingBindingFactory(ServiceModule2 module, Provider<SettingService> settingServiceProvider) {
    this.module = module;
    this.settingServiceProvider = settingServiceProvider;
  }

  public static SettingBindingFactory create(ServiceModule2 module, Provider<SettingService> settingServiceProvider) {
    return new SettingBindingFactory(module, settingServiceProvider);
  }

  /**
   * A null from provideSettingBridge becomes a NullPointerException here.
   */
  public static PrinterRegistry provideSettingBinding(ServiceModule2 module, SettingService settingService) {
    return Preconditions.checkNotNullFromProvides(module.provideSettingBridge(settingService));
  }

  @Override
  public PrinterRegistry get() {
    // Each get() resolves the service and calls the module again.
    return provideSettingBinding(module, settingServiceProvider.get());
  }
}
