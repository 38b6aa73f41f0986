/*
 * Produces a StaffLoginDataStore through ServiceModule2.provideVersionUpdateBridge from a GCache
 * and a Gson. get() resolves the GCache provider, then the Gson provider, and passes both to the
 * static provideShopLink, which throws if the module returns null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import cache.GCache;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import inject.Provider;
import app.login2.StaffLoginDataStore;

public final class ShopLinkFactory
    implements Provider {
  private final ServiceModule2 module;

  private final Provider<GCache> shopProvider;

  private final Provider<Gson> gsonProvider;

  public ShopLinkFactory(ServiceModule2 module, Provider<GCache> shopProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.shopProvider = shopProvider;
    this.gsonProvider = gsonProvider;
  }

  public static ShopLinkFactory create(ServiceModule2 module, Provider<GCache> shopProvider, Provider<Gson> gsonProvider) {
    return new ShopLinkFactory(module, shopProvider, gsonProvider);
  }

  /**
   * shopCache and gson reach provideVersionUpdateBridge in that order; a null result raises
   * NullPointerException.
   */
  public static StaffLoginDataStore provideShopLink(ServiceModule2 module, GCache shopCache,
      Gson gson) {
    return Preconditions.checkNotNullFromProvides(module.provideVersionUpdateBridge(shopCache, gson));
  }

  @Override
  public StaffLoginDataStore get() {
    // Both providers are consulted again on each call, and nothing is kept between calls.
    return provideShopLink(module, shopProvider.get(), gsonProvider.get());
  }
}
