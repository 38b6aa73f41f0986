/*
 * Supplies an OkHttpClient built by NetworkModule.createHttpClient around a ClearableCookieJar.
 * Each get() resolves the cookie jar and asks the module again, and this class keeps no client
 * between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements DependencyProvider {
    private final NetworkModule module;

    /**
     * The cookie jar is the only input the module receives for building the client.
     */
    private final DependencyProvider<ClearableCookieJar> cookieJarProvider;

    public OkHttpClientFactory(NetworkModule module, DependencyProvider<ClearableCookieJar> cookieJarProvider) {
        this.module = module;
        this.cookieJarProvider = cookieJarProvider;
    }

    public static OkHttpClientFactory create(NetworkModule module,
            DependencyProvider<ClearableCookieJar> cookieJarProvider) {
        return new OkHttpClientFactory(module, cookieJarProvider);
    }

    /**
     * A null client from the module becomes a NullPointerException instead of being returned.
     */
    public static OkHttpClient provideOkHttpClient(NetworkModule module, ClearableCookieJar cookieJar) {
        return Preconditions.checkNotNullFromProvides(module.createHttpClient(cookieJar));
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(this.module, this.cookieJarProvider.get());
    }
}
