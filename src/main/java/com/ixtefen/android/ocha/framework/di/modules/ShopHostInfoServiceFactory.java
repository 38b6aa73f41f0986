/*
 * Builds a ShopHostInfoService from Retrofit via ServiceModule2.provideShopHostInfoService. get()
 * fetches Retrofit and delegates to the static provideShopHostInfoService, which refuses null;
 * ShopHostInfoRetrofitFactory makes the same type through ServiceModule.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class ShopHostInfoServiceFactory
    implements Provider {
  private final ServiceModule2 module;

  private final Provider<Retrofit> retrofitProvider;

  public ShopHostInfoServiceFactory(ServiceModule2 module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ShopHostInfoServiceFactory create(ServiceModule2 module, Provider<Retrofit> retrofitProvider) {
    return new ShopHostInfoServiceFactory(module, retrofitProvider);
  }

  /**
   * A null from the module surfaces here as a NullPointerException.
   */
  public static ShopHostInfoService provideShopHostInfoService(ServiceModule2 module,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideShopHostInfoService(retrofit));
  }

  @Override
  public ShopHostInfoService get() {
    // No caching: Retrofit and the module are consulted on every call.
    return provideShopHostInfoService(module, retrofitProvider.get());
  }
}
