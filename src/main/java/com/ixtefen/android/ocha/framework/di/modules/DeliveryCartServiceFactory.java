/*
 * Creates a DeliveryCartService from the Retrofit given by retrofitProvider, through
 * ServiceModule.createDeliveryCartService. get() resolves Retrofit first and delegates to the
 * static provideDeliveryCartService, which checks the result for null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.delivery.deliverycart.service.DeliveryCartService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class DeliveryCartServiceFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DeliveryCartServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static DeliveryCartServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new DeliveryCartServiceFactory(module, retrofitProvider);
  }

  /**
   * If createDeliveryCartService returns null, Dagger's Preconditions throws NullPointerException
   * rather than passing null on.
   */
  public static DeliveryCartService provideDeliveryCartService(ServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createDeliveryCartService(retrofit));
  }

  @Override
  public DeliveryCartService get() {
    // Every call looks up Retrofit and asks the module again.
    return provideDeliveryCartService(module, retrofitProvider.get());
  }
}
