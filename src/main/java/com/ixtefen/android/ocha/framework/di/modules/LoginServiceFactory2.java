/*
 * Produces a LoginService from Retrofit, but through ServiceModule2.provideLoginService rather
 * than ServiceModule. get() resolves Retrofit and calls the static provideLoginService, which
 * throws on a null result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class LoginServiceFactory2
    implements Provider {
  private final ServiceModule2 module;

  private final Provider<Retrofit> retrofitProvider;

  public LoginServiceFactory2(ServiceModule2 module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static LoginServiceFactory2 create(ServiceModule2 module, Provider<Retrofit> retrofitProvider) {
    return new LoginServiceFactory2(module, retrofitProvider);
  }

  /**
   * The module type here is ServiceModule2, so a ServiceModule cannot be passed in its place.
   */
  public static LoginService provideLoginService(ServiceModule2 module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideLoginService(retrofit));
  }

  @Override
  public LoginService get() {
    // Retrofit is fetched and the module asked again on each call; nothing is cached.
    return provideLoginService(module, retrofitProvider.get());
  }
}
