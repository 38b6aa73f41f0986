/*
 * Provides a GridState from ServiceModule.createSessionCache with no other inputs; get() just
 * calls the static provideCore, which throws if the module returns null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;
import app.grid.model.GridState;
import inject.Provider;

public final class CoreFactory
    implements Provider {
  private final ServiceModule module;

  public CoreFactory(ServiceModule module) {
    this.module = module;
  }

  public static CoreFactory create(ServiceModule module) {
    return new CoreFactory(module);
  }

  public static GridState provideCore(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.createSessionCache());
  }

  @Override
  public GridState get() {
    // Each call invokes createSessionCache again, since no instance is stored here.
    return provideCore(module);
  }
}
