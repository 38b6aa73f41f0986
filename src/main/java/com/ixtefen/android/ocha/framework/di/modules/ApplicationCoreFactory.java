/*
 * Supplies an ApplicationStorage to Dagger by calling createSessionManager on the held
 * ServiceModule with an Application. The Application is read from the stored provider each time
 * get() runs. No result is kept between calls, so every request reaches the module again.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import app.core.ApplicationStorage;

public final class ApplicationCoreFactory implements dagger.internal.Factory<ApplicationStorage> {
  /**
   * The module that does the building, fixed at construction and reused for every call.
   */
  private final ServiceModule component;

  private final dagger.internal.Factory<Application> applicationProvider;

  public ApplicationCoreFactory(ServiceModule component,
      dagger.internal.Factory<Application> applicationProvider) {
    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationCoreFactory create(ServiceModule component,
      dagger.internal.Factory<Application> applicationProvider) {
    return new ApplicationCoreFactory(component, applicationProvider);
  }

  public static ApplicationStorage provideApplicationCore(ServiceModule component,
      Application application) {
    // Whatever createSessionManager returns is passed through Preconditions.e, and that value is
    // returned.
    return dagger.internal.Preconditions.e(component.createSessionManager(application));
  }

  @Override
  public ApplicationStorage get() {
    // The Application is resolved here on each request, not when the factory is built.
    return provideApplicationCore(component, applicationProvider.get());
  }
}
