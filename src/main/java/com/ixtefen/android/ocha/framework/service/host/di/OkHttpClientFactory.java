/*
 * Dagger factory for the OkHttpClient that HostNetworkModule builds around a cookie jar.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import okhttp3.OkHttpClient;

@SuppressWarnings("rawtypes")
public final class OkHttpClientFactory implements dagger.internal.Factory {
    private final HostNetworkModule module;
    private final dagger.internal.Factory<ClearableCookieJar> cookieJarProvider;

    public OkHttpClientFactory(HostNetworkModule module, dagger.internal.Factory<ClearableCookieJar> cookieJarProvider) {
        this.module = module;
        this.cookieJarProvider = cookieJarProvider;
    }

    public static OkHttpClientFactory create(HostNetworkModule module, dagger.internal.Factory<ClearableCookieJar> cookieJarProvider) {
        return new OkHttpClientFactory(module, cookieJarProvider);
    }

    @Override
    public OkHttpClient get() {
        // Each call first gets a cookie jar from the provider, then asks the module for a client
        // over it. Nothing is cached here, and a null client throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createOkHttpClient(cookieJarProvider.get()));
    }
}
