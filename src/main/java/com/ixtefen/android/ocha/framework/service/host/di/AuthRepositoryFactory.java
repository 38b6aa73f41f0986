/*
 * Dagger factory that produces a LoginPrepareRepository by asking HostServiceModule to wrap a
 * LoginService taken from another factory. get pulls a LoginService from its provider on each call
 * and hands it with the module to the static provide method.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import app.login.LoginPrepareRepository;

@SuppressWarnings("rawtypes")
public final class AuthRepositoryFactory implements dagger.internal.Factory {

    private final HostServiceModule module;

    private final dagger.internal.Factory<LoginService> loginServiceProvider;

    public AuthRepositoryFactory(HostServiceModule module, dagger.internal.Factory<LoginService> loginServiceProvider) {
        this.module = module;
        this.loginServiceProvider = loginServiceProvider;
    }

    public static AuthRepositoryFactory create(HostServiceModule module, dagger.internal.Factory<LoginService> loginServiceProvider) {
        return new AuthRepositoryFactory(module, loginServiceProvider);
    }

    public static LoginPrepareRepository provideAuthRepository(HostServiceModule instance, LoginService loginService) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
        // null repository never reaches callers.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createAuthRepository(loginService));
    }

    @Override
    public LoginPrepareRepository get() {
        return provideAuthRepository(module, loginServiceProvider.get());
    }
}
