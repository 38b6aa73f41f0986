/*
 * Dagger factory producing the auth.LoginRepository: get pulls a LoginService from its provider
 * and hands it with HostServiceModule to the static provide method, which calls
 * createLoginDataSource and throws a NullPointerException on a null result.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import auth.LoginRepository;

@SuppressWarnings("rawtypes")
public final class LoginDataSourceFactory implements dagger.internal.Factory {

    private final HostServiceModule module;

    private final dagger.internal.Factory<LoginService> loginServiceProvider;

    public LoginDataSourceFactory(HostServiceModule module, dagger.internal.Factory<LoginService> loginServiceProvider) {
        this.module = module;
        this.loginServiceProvider = loginServiceProvider;
    }

    public static LoginDataSourceFactory create(HostServiceModule module, dagger.internal.Factory<LoginService> loginServiceProvider) {
        return new LoginDataSourceFactory(module, loginServiceProvider);
    }

    public static LoginRepository provideLoginDataSource(HostServiceModule instance, LoginService loginService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createLoginDataSource(loginService));
    }

    @Override
    public LoginRepository get() {
        // Each call builds a new repository around whatever LoginService the provider returns at
        // that moment.
        return provideLoginDataSource(module, loginServiceProvider.get());
    }
}
