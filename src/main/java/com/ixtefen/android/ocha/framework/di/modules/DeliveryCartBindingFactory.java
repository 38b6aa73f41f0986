/*
 * Turns a DeliveryCartService into a DeliveryCartQuery via
 * ServiceModule.createDeliveryCartRepository. get() first pulls the service from
 * deliveryCartServiceProvider and then calls the static provideDeliveryCartBinding, so the service
 * must resolve before the query object can be made.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.delivery.deliverycart.service.DeliveryCartService;

import dagger.internal.Preconditions;
import app.delivery.DeliveryCartQuery;
import inject.Provider;

public final class DeliveryCartBindingFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<DeliveryCartService> deliveryCartServiceProvider;

  public DeliveryCartBindingFactory(ServiceModule module, Provider<DeliveryCartService> deliveryCartServiceProvider) {
    this.module = module;
    this.deliveryCartServiceProvider = deliveryCartServiceProvider;
  }

  public static DeliveryCartBindingFactory create(ServiceModule module, Provider<DeliveryCartService> deliveryCartServiceProvider) {
    return new DeliveryCartBindingFactory(module, deliveryCartServiceProvider);
  }

  /**
   * The parameter shares its name with its type; in the expression below the name means the
   * parameter. A null from the module throws NullPointerException.
   */
  public static DeliveryCartQuery provideDeliveryCartBinding(ServiceModule module, DeliveryCartService DeliveryCartService) {
    return Preconditions.checkNotNullFromProvides(module.createDeliveryCartRepository(DeliveryCartService));
  }

  @Override
  public DeliveryCartQuery get() {
    // The service is fetched again on each get(), and nothing is cached.
    return provideDeliveryCartBinding(module, deliveryCartServiceProvider.get());
  }
}
