package com.ixtefen.android.ocha.framework.service.host.di;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import auth.LoginRepository;

/**
 * Produces LoginRepository from the module and a LoginService provider.
 */
@SuppressWarnings("rawtypes")
public final class LoginDataSourceFactory implements de.a_2 {

    private final HostServiceModule module;

    private final de.a_2<LoginService> loginServiceProvider;

    public LoginDataSourceFactory(HostServiceModule module, de.a_2<LoginService> loginServiceProvider) {
        this.module = module;
        this.loginServiceProvider = loginServiceProvider;
    }

    public static LoginDataSourceFactory create(HostServiceModule module, de.a_2<LoginService> loginServiceProvider) {
        return new LoginDataSourceFactory(module, loginServiceProvider);
    }

    /**
     * Static form, usable without a factory instance.
     */
    public static LoginRepository provideLoginDataSource(HostServiceModule instance, LoginService loginService) {
        return dagger.internal.b_2.e(instance.createLoginDataSource(loginService));
    }

    @Override
    public LoginRepository get() {
        // A LoginService is taken from its provider on each get(), and the module builds a new
        // repository.
        return provideLoginDataSource(module, loginServiceProvider.get());
    }
}
