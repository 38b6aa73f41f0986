/*
 * Creates a ShopHostInfoService from Retrofit through ServiceModule.createShopHostInfoService.
 * get() resolves Retrofit from retrofitProvider and calls the static provideShopHostInfoRetrofit,
 * which null-checks the result; ShopHostInfoServiceFactory does the same through ServiceModule2.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class ShopHostInfoRetrofitFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ShopHostInfoRetrofitFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ShopHostInfoRetrofitFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ShopHostInfoRetrofitFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException if createShopHostInfoService returns null.
   */
  public static ShopHostInfoService provideShopHostInfoRetrofit(ServiceModule module,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createShopHostInfoService(retrofit));
  }

  @Override
  public ShopHostInfoService get() {
    // Each get() repeats the Retrofit lookup and module call.
    return provideShopHostInfoRetrofit(module, retrofitProvider.get());
  }
}
