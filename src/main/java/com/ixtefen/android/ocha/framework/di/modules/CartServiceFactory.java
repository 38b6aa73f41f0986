/*
 * Supplies a CartService by passing the Retrofit from its provider to
 * ServiceModule.createCartService each time get() is called, and keeps no instance.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.cart.CartService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class CartServiceFactory implements Factory<CartService> {
  private final ServiceModule module;

  private final Factory<Retrofit> retrofitProvider;

  public CartServiceFactory(ServiceModule module, Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CartService get() {
    // The Retrofit provider is asked again on every call, so whether the same Retrofit is reused
    // depends on that provider.
    return proxyCartService(module, retrofitProvider.get());
  }

  public static CartServiceFactory create(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    return new CartServiceFactory(module, retrofitProvider);
  }

  /**
   * Usable directly when a Retrofit instance is already at hand.
   */
  public static CartService proxyCartService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.e(instance.createCartService(retrofit));
  }
}
