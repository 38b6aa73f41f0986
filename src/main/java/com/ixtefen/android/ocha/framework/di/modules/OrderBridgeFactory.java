/*
 * Produces an OrderRemoteSource on each get() by passing an OrderService from its provider to
 * ServiceModule.createOrderRepository. Nothing is cached between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.order.OrderService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.order.repository.OrderRemoteSource;

public final class OrderBridgeFactory implements Factory<OrderRemoteSource> {
  private final ServiceModule module;

  private final Factory<OrderService> serviceProvider;

  /**
   * Construction only stores references; the OrderService is fetched lazily in get().
   */
  public OrderBridgeFactory(ServiceModule module, Factory<OrderService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public OrderRemoteSource get() {
    return proxyOrderBridge(module, serviceProvider.get());
  }

  public static OrderBridgeFactory create(ServiceModule module,
      Factory<OrderService> serviceProvider) {
    return new OrderBridgeFactory(module, serviceProvider);
  }

  /**
   * Entry point for callers that already have an OrderService.
   */
  public static OrderRemoteSource proxyOrderBridge(ServiceModule instance,
      OrderService service) {
    return Preconditions.e(instance.createOrderRepository(service));
  }
}
