/*
 * Builds a DiscountService from the Retrofit supplied by retrofitProvider via
 * ServiceModule.createDiscountService. get() resolves Retrofit and calls the static
 * provideDiscountService, which null-checks the module's return value.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.discount.DiscountService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class DiscountServiceFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DiscountServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static DiscountServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new DiscountServiceFactory(module, retrofitProvider);
  }

  /**
   * Dagger's Preconditions converts a null from createDiscountService into a NullPointerException.
   */
  public static DiscountService provideDiscountService(ServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createDiscountService(retrofit));
  }

  @Override
  public DiscountService get() {
    // Retrofit is looked up and the module asked anew on every call.
    return provideDiscountService(module, retrofitProvider.get());
  }
}
