package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

/**
 * Supplies a ClearableCookieJar from NetworkModule.createCookieJar. Nothing is cached here, so
 * each get() runs the module method again.
 */
public final class CookieJarFactory implements de.a_2<ClearableCookieJar> {
  private final NetworkModule module;

  private final de.a_2<Application> applicationProvider;

  public CookieJarFactory(NetworkModule module, de.a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static CookieJarFactory create(NetworkModule module,
      de.a_2<Application> applicationProvider) {
    return new CookieJarFactory(module, applicationProvider);
  }

  /**
   * Static form for callers that already hold the Application.
   */
  public static ClearableCookieJar provideCookieJar(NetworkModule module, Application application) {
    return dagger.internal.Preconditions.e(module.createCookieJar(application));
  }

  @Override
  public ClearableCookieJar get() {
    // The Application is looked up on each call.
    return provideCookieJar(module, applicationProvider.get());
  }
}
