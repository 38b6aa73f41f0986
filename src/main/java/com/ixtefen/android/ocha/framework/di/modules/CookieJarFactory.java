/*
 * Supplies a ClearableCookieJar from the persistent cookie jar library by passing the Application
 * to NetworkModule.createCookieJar. The Application is read from its provider on each call, and
 * the factory holds only the module and that provider.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

public final class CookieJarFactory implements dagger.internal.Factory<ClearableCookieJar> {
  private final NetworkModule module;

  private final dagger.internal.Factory<Application> applicationProvider;

  public CookieJarFactory(NetworkModule module, dagger.internal.Factory<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static CookieJarFactory create(NetworkModule module,
      dagger.internal.Factory<Application> applicationProvider) {
    return new CookieJarFactory(module, applicationProvider);
  }

  public static ClearableCookieJar provideCookieJar(NetworkModule module, Application application) {
    // The jar built by the module is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(module.createCookieJar(application));
  }

  @Override
  public ClearableCookieJar get() {
    // Each get() calls createCookieJar again, and this class holds no jar between calls.
    return provideCookieJar(module, applicationProvider.get());
  }
}
