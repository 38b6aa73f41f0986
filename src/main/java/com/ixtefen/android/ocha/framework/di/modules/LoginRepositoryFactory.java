/*
 * Supplies an auth.LoginRepository built by ServiceModule.createLoginSessionRepository. The static
 * create and provideLoginHelper let callers build the factory or the value directly. No instance
 * is kept, so each get() returns whatever the module builds for that call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import inject.ValueProvider;

/**
 * Provides auth.LoginRepository through ServiceModule.createLoginSessionRepository, using a
 * LoginService fetched on each get().
 */
public final class LoginRepositoryFactory implements ValueProvider<auth.LoginRepository> {

    private final ServiceModule module;

    private final ValueProvider<LoginService> loginServiceProvider;

    public LoginRepositoryFactory(
            ServiceModule module,
            ValueProvider<LoginService> loginServiceProvider) {
        this.module = module;
        this.loginServiceProvider = loginServiceProvider;
    }

    @Override
    public auth.LoginRepository get() {
        return provideLoginHelper(module, loginServiceProvider.get());
    }

    public static LoginRepositoryFactory create(
            ServiceModule module,
            ValueProvider<LoginService> loginServiceProvider) {
        return new LoginRepositoryFactory(module, loginServiceProvider);
    }

    public static auth.LoginRepository provideLoginHelper(
            ServiceModule module, LoginService loginService) {
        // Throws NullPointerException when createLoginSessionRepository returns null, so callers
        // never receive null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                module.createLoginSessionRepository(loginService));
    }
}
