/*
 * Turns a CartService from its provider into a CartRequest by calling
 * ServiceModule.createCartRepository on every get(), and keeps no result between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import cart.datastore.CartRequest;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CartBridgeFactory implements Factory<CartRequest> {
  private final ServiceModule module;

  private final Factory<CartService> serviceProvider;

  /**
   * The providers are stored, not called; the CartService is fetched only when get() runs.
   */
  public CartBridgeFactory(ServiceModule module, Factory<CartService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CartRequest get() {
    return proxyCartBridge(module, serviceProvider.get());
  }

  public static CartBridgeFactory create(ServiceModule module,
      Factory<CartService> serviceProvider) {
    return new CartBridgeFactory(module, serviceProvider);
  }

  /**
   * Lets code that already has a CartService reach the same module method without a provider.
   */
  public static CartRequest proxyCartBridge(ServiceModule instance,
      CartService service) {
    return Preconditions.e(instance.createCartRepository(service));
  }
}
