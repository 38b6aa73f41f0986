/*
 * Supplies an auth.LoginRepository by passing a LoginService to
 * NetworkModule.provideLoginRepository. The provider has the type LoginServiceFactory3 implements,
 * Factory<LoginService>. Unlike the ServiceModule factories, this one draws on NetworkModule.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

public final class LoginRepositoryFactory2 implements dagger.internal.Factory<auth.LoginRepository> {
  private final NetworkModule module;

  private final dagger.internal.Factory<LoginService> loginServiceProvider;

  public LoginRepositoryFactory2(NetworkModule module, dagger.internal.Factory<LoginService> loginServiceProvider) {
    this.module = module;
    this.loginServiceProvider = loginServiceProvider;
  }

  public static LoginRepositoryFactory2 create(NetworkModule module,
      dagger.internal.Factory<LoginService> loginServiceProvider) {
    return new LoginRepositoryFactory2(module, loginServiceProvider);
  }

  public static auth.LoginRepository provideLoginRepository(NetworkModule module,
      LoginService loginService) {
    // The repository the module returns is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(module.provideLoginRepository(loginService));
  }

  @Override
  public auth.LoginRepository get() {
    // Each request resolves a LoginService and calls the module again, with no caching here.
    return provideLoginRepository(module, loginServiceProvider.get());
  }
}
