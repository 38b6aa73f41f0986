package com.ixtefen.android.ocha.framework.service.host.di;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@SuppressWarnings("rawtypes")
public final class RetrofitFactory implements de.a_2 {
    private final HostNetworkModule module;
    private final de.a_2<OkHttpClient> okHttpClientProvider;
    private final de.a_2<Gson> gsonProvider;

    public RetrofitFactory(HostNetworkModule module, de.a_2<OkHttpClient> okHttpClientProvider, de.a_2<Gson> gsonProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitFactory create(HostNetworkModule module, de.a_2<OkHttpClient> okHttpClientProvider, de.a_2<Gson> gsonProvider) {
        return new RetrofitFactory(module, okHttpClientProvider, gsonProvider);
    }

    @Override
    public Retrofit get() {
        return dagger.internal.b_2.e(module.createRetrofit(okHttpClientProvider.get(), gsonProvider.get()));
    }
}
