/*
 * Supplies a PrintingService by passing an Application into ServiceModule.createPrintManager.
 * get() resolves the Application from its provider first, then delegates to the static
 * provideApplicationDb, which refuses a null result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import dagger.internal.Preconditions;
import inject.Provider;
import printing.PrintingService;

public final class ApplicationDbFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationDbFactory(ServiceModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationDbFactory create(ServiceModule module, Provider<Application> applicationProvider) {
    return new ApplicationDbFactory(module, applicationProvider);
  }

  /**
   * Dagger's Preconditions throws NullPointerException if createPrintManager returns null, so a
   * caller never receives null from here.
   */
  public static PrintingService provideApplicationDb(ServiceModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.createPrintManager(application));
  }

  @Override
  public PrintingService get() {
    // Each call pulls the Application again and asks the module again; this class caches nothing.
    return provideApplicationDb(module, applicationProvider.get());
  }
}
