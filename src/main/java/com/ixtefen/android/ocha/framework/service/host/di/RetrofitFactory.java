/*
 * Supplies the host network Retrofit instance to Dagger. Each get() pulls a fresh OkHttpClient and
 * Gson from the two held factories and passes them to the module's createRetrofit. Nothing is
 * cached here, so the module method runs on every call.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@SuppressWarnings("rawtypes")
public final class RetrofitFactory implements dagger.internal.Factory {
    private final HostNetworkModule module;
    private final dagger.internal.Factory<OkHttpClient> okHttpClientProvider;
    private final dagger.internal.Factory<Gson> gsonProvider;

    public RetrofitFactory(HostNetworkModule module, dagger.internal.Factory<OkHttpClient> okHttpClientProvider, dagger.internal.Factory<Gson> gsonProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitFactory create(HostNetworkModule module, dagger.internal.Factory<OkHttpClient> okHttpClientProvider, dagger.internal.Factory<Gson> gsonProvider) {
        return new RetrofitFactory(module, okHttpClientProvider, gsonProvider);
    }

    @Override
    public Retrofit get() {
        // Dagger's checkNotNullFromProvides throws a NullPointerException if createRetrofit
        // returns null, so a null Retrofit is never handed to injected code.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createRetrofit(okHttpClientProvider.get(), gsonProvider.get()));
    }
}
