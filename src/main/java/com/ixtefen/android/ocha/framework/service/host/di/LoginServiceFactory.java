/*
 * Dagger factory for LoginService, which HostServiceModule builds from a Retrofit.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.ixtefen.android.ocha.framework.service.login.LoginService;
import retrofit2.Retrofit;

/**
 * Uses the raw Factory type, hence the suppressed warning.
 */
@SuppressWarnings("rawtypes")
public final class LoginServiceFactory implements dagger.internal.Factory {
    private final HostServiceModule module;
    private final dagger.internal.Factory<Retrofit> retrofitProvider;

    public LoginServiceFactory(HostServiceModule module, dagger.internal.Factory<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static LoginServiceFactory create(HostServiceModule module, dagger.internal.Factory<Retrofit> retrofitProvider) {
        return new LoginServiceFactory(module, retrofitProvider);
    }

    @Override
    public LoginService get() {
        // Each call fetches a Retrofit from its provider and passes it to the module. Nothing is
        // cached here, and a null service throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideLoginService(retrofitProvider.get()));
    }
}
