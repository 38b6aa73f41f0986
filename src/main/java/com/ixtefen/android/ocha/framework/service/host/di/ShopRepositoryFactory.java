package com.ixtefen.android.ocha.framework.service.host.di;

import com.google.gson.Gson;
import cache.GCache;
import executor.SchedulerProvider;
import auth.LoginTokenStoreContract;

@SuppressWarnings("rawtypes")
public final class ShopRepositoryFactory implements de.a_2 {
    private final HostServiceModule module;
    private final de.a_2<GCache> storageProvider;
    private final de.a_2<Gson> gsonProvider;
    private final de.a_2<SchedulerProvider> schedulerProvider;

    public ShopRepositoryFactory(HostServiceModule module, de.a_2<GCache> storageProvider, de.a_2<Gson> gsonProvider, de.a_2<SchedulerProvider> schedulerProvider) {
        this.module = module;
        this.storageProvider = storageProvider;
        this.gsonProvider = gsonProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static ShopRepositoryFactory create(HostServiceModule module, de.a_2<GCache> storageProvider, de.a_2<Gson> gsonProvider, de.a_2<SchedulerProvider> schedulerProvider) {
        return new ShopRepositoryFactory(module, storageProvider, gsonProvider, schedulerProvider);
    }

    @Override
    public LoginTokenStoreContract get() {
        return dagger.internal.b_2.e(module.createShopRepository(storageProvider.get(), gsonProvider.get(), schedulerProvider.get()));
    }
}
