package com.ixtefen.android.ocha.framework.service.host.di;

import com.ixtefen.android.ocha.framework.service.login.LoginService;
import retrofit2.Retrofit;

@SuppressWarnings("rawtypes")
public final class LoginServiceFactory implements de.a_2 {
    private final HostServiceModule module;
    private final de.a_2<Retrofit> retrofitProvider;

    public LoginServiceFactory(HostServiceModule module, de.a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static LoginServiceFactory create(HostServiceModule module, de.a_2<Retrofit> retrofitProvider) {
        return new LoginServiceFactory(module, retrofitProvider);
    }

    @Override
    public LoginService get() {
        return dagger.internal.b_2.e(module.provideLoginService(retrofitProvider.get()));
    }
}
