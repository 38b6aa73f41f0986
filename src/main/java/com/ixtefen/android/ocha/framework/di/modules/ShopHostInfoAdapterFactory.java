/*
 * Turns a ShopHostInfoService into a HostInfoController via
 * ServiceModule.createShopHostInfoRepository. get() first obtains the service from
 * shopHostInfoServiceProvider, then calls the static provideShopHostInfoAdapter;
 * ShopHostInfoBindingFactory produces the same type from ServiceModule2 instead.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import app.cart.host.HostInfoController;
import inject.Provider;

public final class ShopHostInfoAdapterFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<ShopHostInfoService> shopHostInfoServiceProvider;

  public ShopHostInfoAdapterFactory(ServiceModule module, Provider<ShopHostInfoService> shopHostInfoServiceProvider) {
    this.module = module;
    this.shopHostInfoServiceProvider = shopHostInfoServiceProvider;
  }

  public static ShopHostInfoAdapterFactory create(ServiceModule module, Provider<ShopHostInfoService> shopHostInfoServiceProvider) {
    return new ShopHostInfoAdapterFactory(module, shopHostInfoServiceProvider);
  }

  /**
   * If createShopHostInfoRepository returns null, Dagger's Preconditions throws
   * NullPointerException.
   */
  public static HostInfoController provideShopHostInfoAdapter(ServiceModule module,
      ShopHostInfoService shopHostInfoService) {
    return Preconditions.checkNotNullFromProvides(module.createShopHostInfoRepository(shopHostInfoService));
  }

  @Override
  public HostInfoController get() {
    // Nothing is cached; each call resolves the service and asks the module again.
    return provideShopHostInfoAdapter(module, shopHostInfoServiceProvider.get());
  }
}
