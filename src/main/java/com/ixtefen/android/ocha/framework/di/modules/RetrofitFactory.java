/*
 * Supplies a Retrofit built by NetworkModule.createRetrofit from an OkHttpClient and a Gson. Both
 * are resolved from their providers on each get(), and this class keeps nothing between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements DependencyProvider {
    private final NetworkModule module;

    private final DependencyProvider<OkHttpClient> okHttpClientProvider;

    private final DependencyProvider<Gson> gsonProvider;

    public RetrofitFactory(NetworkModule module, DependencyProvider<OkHttpClient> okHttpClientProvider,
            DependencyProvider<Gson> gsonProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitFactory create(NetworkModule module,
            DependencyProvider<OkHttpClient> okHttpClientProvider, DependencyProvider<Gson> gsonProvider) {
        return new RetrofitFactory(module, okHttpClientProvider, gsonProvider);
    }

    /**
     * Throws NullPointerException if the module returns null, so no null Retrofit is injected.
     */
    public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient client, Gson gson) {
        return Preconditions.checkNotNullFromProvides(module.createRetrofit(client, gson));
    }

    @Override
    public Retrofit get() {
        // The client provider is asked before the Gson provider, since Java evaluates arguments
        // left to right.
        return provideRetrofit(this.module, this.okHttpClientProvider.get(), this.gsonProvider.get());
    }
}
