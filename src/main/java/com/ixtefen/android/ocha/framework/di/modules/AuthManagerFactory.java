/*
 * Supplies a LoginPrepareContract built by ServiceModule.createLoginRepository. The static create
 * and provideAuthManager let callers build the factory or the value without holding an instance.
 * Nothing here caches, so each get() returns whatever the module method builds for that call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import auth.LoginPrepareContract;
import inject.ValueProvider;

/**
 * Provides LoginPrepareContract from ServiceModule.createLoginRepository, using a LoginService fetched
 * on each get().
 */
public final class AuthManagerFactory implements ValueProvider<LoginPrepareContract> {

    private final ServiceModule module;

    private final ValueProvider<LoginService> loginServiceProvider;

    public AuthManagerFactory(
            ServiceModule module,
            ValueProvider<LoginService> loginServiceProvider) {
        this.module = module;
        this.loginServiceProvider = loginServiceProvider;
    }

    @Override
    public LoginPrepareContract get() {
        return provideAuthManager(module, loginServiceProvider.get());
    }

    public static AuthManagerFactory create(
            ServiceModule module,
            ValueProvider<LoginService> loginServiceProvider) {
        return new AuthManagerFactory(module, loginServiceProvider);
    }

    public static LoginPrepareContract provideAuthManager(
            ServiceModule module, LoginService loginService) {
        // checkNotNullFromProvides throws NullPointerException when the module method returns
        // null, so get() never returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                module.createLoginRepository(loginService));
    }
}
