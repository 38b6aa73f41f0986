/*
 * Builds a LoginTokenStoreContract through ServiceModule2.provideLoginCoreBridge from a GCache, a
 * Gson and a SchedulerProvider. get() resolves the three providers and passes them to the static
 * provideShopConfig, which throws if the module returns null. Only the module and providers are
 * held, so every get() builds again from fresh lookups.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import cache.GCache;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import executor.SchedulerProvider;
import inject.Provider;
import auth.LoginTokenStoreContract;

public final class ShopConfigFactory
    implements Provider {
  private final ServiceModule2 module;

  /**
   * shopProvider supplies the GCache passed on as shopCache.
   */
  private final Provider<GCache> shopProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Despite its name, storeProvider supplies the SchedulerProvider passed on as schedulers.
   */
  private final Provider<SchedulerProvider> storeProvider;

  public ShopConfigFactory(ServiceModule2 module, Provider<GCache> shopProvider, Provider<Gson> gsonProvider,
      Provider<SchedulerProvider> storeProvider) {
    this.module = module;
    this.shopProvider = shopProvider;
    this.gsonProvider = gsonProvider;
    this.storeProvider = storeProvider;
  }

  public static ShopConfigFactory create(ServiceModule2 module, Provider<GCache> shopProvider, Provider<Gson> gsonProvider,
      Provider<SchedulerProvider> storeProvider) {
    return new ShopConfigFactory(module, shopProvider, gsonProvider, storeProvider);
  }

  /**
   * Arguments reach provideLoginCoreBridge in the order shopCache, gson, schedulers; a null result
   * becomes a NullPointerException.
   */
  public static LoginTokenStoreContract provideShopConfig(ServiceModule2 module, GCache shopCache, Gson gson,
      SchedulerProvider schedulers) {
    return Preconditions
        .checkNotNullFromProvides(module.provideLoginCoreBridge(shopCache, gson, schedulers));
  }

  @Override
  public LoginTokenStoreContract get() {
    // Java evaluates these get() calls left to right: GCache first, then Gson, then
    // SchedulerProvider.
    return provideShopConfig(module, shopProvider.get(), gsonProvider.get(), storeProvider.get());
  }
}
