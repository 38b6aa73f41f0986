/*
 * Wraps a ShopHostInfoService into a HostInfoController through
 * ServiceModule2.provideShopHostBridge. get() pulls the service from its provider, then delegates
 * to the static provideShopHostInfoBinding; ShopHostInfoAdapterFactory yields the same type from
 * ServiceModule.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import app.cart.host.HostInfoController;
import inject.Provider;

public final class ShopHostInfoBindingFactory
    implements Provider {
  private final ServiceModule2 module;

  private final Provider<ShopHostInfoService> shopHostInfoServiceProvider;

  public ShopHostInfoBindingFactory(ServiceModule2 module, Provider<ShopHostInfoService> shopHostInfoServiceProvider) {
    this.module = module;
    this.shopHostInfoServiceProvider = shopHostInfoServiceProvider;
  }

  public static ShopHostInfoBindingFactory create(ServiceModule2 module, Provider<ShopHostInfoService> shopHostInfoServiceProvider) {
    return new ShopHostInfoBindingFactory(module, shopHostInfoServiceProvider);
  }

  /**
   * A null from provideShopHostBridge becomes a NullPointerException instead of reaching the
   * caller.
   */
  public static HostInfoController provideShopHostInfoBinding(ServiceModule2 module,
      ShopHostInfoService shopHostInfoService) {
    return Preconditions.checkNotNullFromProvides(module.provideShopHostBridge(shopHostInfoService));
  }

  @Override
  public HostInfoController get() {
    // The service is fetched again on each call, with no stored result.
    return provideShopHostInfoBinding(module, shopHostInfoServiceProvider.get());
  }
}
