/*
 * Builds the object bound as LoginTokenStoreContract from the host service module. get() draws the
 * cache storage, Gson and scheduler provider from their factories, in that order, and hands them
 * to createShopRepository. This class keeps no instance of its own between calls.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.google.gson.Gson;
import cache.GCache;
import executor.SchedulerProvider;
import auth.LoginTokenStoreContract;

@SuppressWarnings("rawtypes")
public final class ShopRepositoryFactory implements dagger.internal.Factory {
    private final HostServiceModule module;
    private final dagger.internal.Factory<GCache> storageProvider;
    private final dagger.internal.Factory<Gson> gsonProvider;
    private final dagger.internal.Factory<SchedulerProvider> schedulerProvider;

    public ShopRepositoryFactory(HostServiceModule module, dagger.internal.Factory<GCache> storageProvider, dagger.internal.Factory<Gson> gsonProvider, dagger.internal.Factory<SchedulerProvider> schedulerProvider) {
        this.module = module;
        this.storageProvider = storageProvider;
        this.gsonProvider = gsonProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static ShopRepositoryFactory create(HostServiceModule module, dagger.internal.Factory<GCache> storageProvider, dagger.internal.Factory<Gson> gsonProvider, dagger.internal.Factory<SchedulerProvider> schedulerProvider) {
        return new ShopRepositoryFactory(module, storageProvider, gsonProvider, schedulerProvider);
    }

    @Override
    public LoginTokenStoreContract get() {
        // The three factories are asked on every get(), so each result is built from whatever
        // instances they hand out at that moment. A null result from createShopRepository throws
        // NullPointerException here instead of being injected.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createShopRepository(storageProvider.get(), gsonProvider.get(), schedulerProvider.get()));
    }
}
