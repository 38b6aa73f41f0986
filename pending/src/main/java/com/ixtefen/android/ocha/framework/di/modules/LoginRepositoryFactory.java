package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import inject.ValueProvider;

/**
 * Provides auth.LoginRepository through ServiceComponent.createLoginSessionRepository, using a
 * LoginService fetched on each get().
 */
public final class LoginRepositoryFactory implements ValueProvider<auth.LoginRepository> {

    private final ServiceComponent module;

    private final ValueProvider<LoginService> loginServiceProvider;

    public LoginRepositoryFactory(
            ServiceComponent module,
            ValueProvider<LoginService> loginServiceProvider) {
        this.module = module;
        this.loginServiceProvider = loginServiceProvider;
    }

    @Override
    public auth.LoginRepository get() {
        return provideLoginHelper(module, loginServiceProvider.get());
    }

    public static LoginRepositoryFactory create(
            ServiceComponent module,
            ValueProvider<LoginService> loginServiceProvider) {
        return new LoginRepositoryFactory(module, loginServiceProvider);
    }

    public static auth.LoginRepository provideLoginHelper(
            ServiceComponent module, LoginService loginService) {
        // Throws NullPointerException if the module returns null instead of passing it on.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                module.createLoginSessionRepository(loginService));
    }
}
