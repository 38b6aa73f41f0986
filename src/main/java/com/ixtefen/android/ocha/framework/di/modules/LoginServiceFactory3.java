/*
 * Builds a LoginService from Retrofit by calling NetworkModule.provideLoginService. The Retrofit
 * is pulled from the stored provider on each get(), and the result is not retained.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import retrofit2.Retrofit;

public final class LoginServiceFactory3 implements dagger.internal.Factory<LoginService> {
  private final NetworkModule module;

  private final dagger.internal.Factory<Retrofit> retrofitProvider;

  public LoginServiceFactory3(NetworkModule module, dagger.internal.Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static LoginServiceFactory3 create(NetworkModule module,
      dagger.internal.Factory<Retrofit> retrofitProvider) {
    return new LoginServiceFactory3(module, retrofitProvider);
  }

  public static LoginService provideLoginService(NetworkModule module, Retrofit retrofit) {
    // The module's service is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(module.provideLoginService(retrofit));
  }

  @Override
  public LoginService get() {
    // The Retrofit is resolved per call, then handed to the static helper.
    return provideLoginService(module, retrofitProvider.get());
  }
}
