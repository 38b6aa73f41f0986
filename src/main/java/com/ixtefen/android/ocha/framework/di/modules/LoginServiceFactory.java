/*
 * Supplies the LoginService that ServiceModule.createLoginService obtains from Retrofit.create, a
 * proxy whose annotated methods become HTTP calls. Each get() resolves Retrofit anew and asks for
 * a new proxy, and nothing is held here.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

import retrofit2.Retrofit;

public final class LoginServiceFactory implements DependencyProvider {
    private final ServiceModule module;

    private final DependencyProvider<Retrofit> retrofitProvider;

    public LoginServiceFactory(ServiceModule module, DependencyProvider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static LoginServiceFactory create(ServiceModule module,
            DependencyProvider<Retrofit> retrofitProvider) {
        return new LoginServiceFactory(module, retrofitProvider);
    }

    /**
     * Throws NullPointerException if the module returns null, which stops a null service from
     * being injected.
     */
    public static LoginService provideLoginService(ServiceModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.createLoginService(retrofit));
    }

    @Override
    public LoginService get() {
        return provideLoginService(this.module, this.retrofitProvider.get());
    }
}
