package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import auth.AuthManager;
import inject.ValueProvider;

/**
 * Provides AuthManager from ServiceComponent.createLoginRepository, using a LoginService fetched
 * on each get().
 */
public final class AuthManagerFactory implements ValueProvider<AuthManager> {

    private final ServiceComponent module;

    private final ValueProvider<LoginService> loginServiceProvider;

    public AuthManagerFactory(
            ServiceComponent module,
            ValueProvider<LoginService> loginServiceProvider) {
        this.module = module;
        this.loginServiceProvider = loginServiceProvider;
    }

    @Override
    public AuthManager get() {
        return provideAuthManager(module, loginServiceProvider.get());
    }

    public static AuthManagerFactory create(
            ServiceComponent module,
            ValueProvider<LoginService> loginServiceProvider) {
        return new AuthManagerFactory(module, loginServiceProvider);
    }

    public static AuthManager provideAuthManager(
            ServiceComponent module, LoginService loginService) {
        // A null from the module throws NullPointerException instead of being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                module.createLoginRepository(loginService));
    }
}
