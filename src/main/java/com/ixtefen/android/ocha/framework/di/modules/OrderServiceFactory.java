/*
 * Supplies an OrderService, the type OrderBridgeFactory takes, by passing the provided Retrofit to
 * ServiceModule.createOrderService on each get().
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.order.OrderService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class OrderServiceFactory implements Factory<OrderService> {
  private final ServiceModule module;

  private final Factory<Retrofit> retrofitProvider;

  public OrderServiceFactory(ServiceModule module, Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderService get() {
    // The Retrofit is looked up on each call, and the service is not kept.
    return proxyOrderService(module, retrofitProvider.get());
  }

  public static OrderServiceFactory create(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    return new OrderServiceFactory(module, retrofitProvider);
  }

  /**
   * Direct path when a Retrofit is already in hand.
   */
  public static OrderService proxyOrderService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.e(instance.createOrderService(retrofit));
  }
}
