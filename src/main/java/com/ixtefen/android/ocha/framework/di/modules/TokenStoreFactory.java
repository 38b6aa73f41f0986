/*
 * Supplies a LoginTokenStoreContract from ServiceModule.createTokenStore, which builds a
 * LoginTokenCache from a Gson, a GCache and a SchedulerProvider. All three are resolved from
 * providers on each get(), and no store is kept here, so each call yields a new cache object.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import auth.LoginTokenStoreContract;

import cache.GCache;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import executor.SchedulerProvider;

import inject.DependencyProvider;

public final class TokenStoreFactory implements DependencyProvider {
    private final ServiceModule module;

    private final DependencyProvider<Gson> gsonProvider;

    private final DependencyProvider<GCache> cacheProvider;

    private final DependencyProvider<SchedulerProvider> settingsProvider;

    public TokenStoreFactory(ServiceModule module, DependencyProvider<Gson> gsonProvider,
            DependencyProvider<GCache> cacheProvider, DependencyProvider<SchedulerProvider> settingsProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
    }

    public static TokenStoreFactory create(ServiceModule module, DependencyProvider<Gson> gsonProvider,
            DependencyProvider<GCache> cacheProvider, DependencyProvider<SchedulerProvider> settingsProvider) {
        return new TokenStoreFactory(module, gsonProvider, cacheProvider, settingsProvider);
    }

    /**
     * Parameter order is gson, cache, settings; the module reorders them to cache, gson, settings
     * for the LoginTokenCache constructor. A null result raises NullPointerException.
     */
    public static LoginTokenStoreContract provideTokenStore(ServiceModule module, Gson gson,
            GCache cache, SchedulerProvider settings) {
        return Preconditions.checkNotNullFromProvides(module.createTokenStore(gson, cache, settings));
    }

    @Override
    public LoginTokenStoreContract get() {
        // Providers are queried left to right: Gson first, then the cache, then the scheduler.
        return provideTokenStore(this.module, this.gsonProvider.get(), this.cacheProvider.get(), this.settingsProvider.get());
    }
}
