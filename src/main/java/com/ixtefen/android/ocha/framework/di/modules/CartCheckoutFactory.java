/*
 * Supplies a MembershipSyncPollTask by calling ServiceModule.createPaymentCalculator with four
 * objects: an OrderItemRepository, an EventBus, a BackgroundExecutor and a SchedulerProvider. The
 * four providers are stored at construction and only queried inside get(), so each dependency is
 * resolved late and anew per request. The static provideOrderSyncManager does the same work for
 * callers that already hold the four objects.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.event.EventBus;

import app.membership2.MembershipSyncPollTask;

import app.orderitem.OrderItemRepository;

import executor.BackgroundExecutor;

import executor.SchedulerProvider;

public final class CartCheckoutFactory implements dagger.internal.Factory<MembershipSyncPollTask> {
  private final ServiceModule component;

  /**
   * Yields the OrderItemRepository that becomes the module's first argument.
   */
  private final dagger.internal.Factory<OrderItemRepository> cartStoreProvider;

  /**
   * Despite its name, this provider yields the EventBus passed as the second module argument.
   */
  private final dagger.internal.Factory<EventBus> receiptSettingsProvider;

  /**
   * Yields the BackgroundExecutor used as the third argument, whatever the field name suggests.
   */
  private final dagger.internal.Factory<BackgroundExecutor> paymentMethodProvider;

  /**
   * Yields the SchedulerProvider used as the fourth argument.
   */
  private final dagger.internal.Factory<SchedulerProvider> paymentGatewayProvider;

  public CartCheckoutFactory(ServiceModule component,
      dagger.internal.Factory<OrderItemRepository> cartStoreProvider,
      dagger.internal.Factory<EventBus> receiptSettingsProvider,
      dagger.internal.Factory<BackgroundExecutor> paymentMethodProvider,
      dagger.internal.Factory<SchedulerProvider> paymentGatewayProvider) {
    this.component = component;
    this.cartStoreProvider = cartStoreProvider;
    this.receiptSettingsProvider = receiptSettingsProvider;
    this.paymentMethodProvider = paymentMethodProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
  }

  public static CartCheckoutFactory create(ServiceModule component,
      dagger.internal.Factory<OrderItemRepository> cartStoreProvider,
      dagger.internal.Factory<EventBus> receiptSettingsProvider,
      dagger.internal.Factory<BackgroundExecutor> paymentMethodProvider,
      dagger.internal.Factory<SchedulerProvider> paymentGatewayProvider) {
    return new CartCheckoutFactory(component, cartStoreProvider, receiptSettingsProvider, paymentMethodProvider, paymentGatewayProvider);
  }

  public static MembershipSyncPollTask provideOrderSyncManager(ServiceModule component,
      OrderItemRepository cartStoreContract, EventBus eventBus,
      BackgroundExecutor paymentMethod, SchedulerProvider paymentGateway) {
    // Arguments go in the order of createPaymentCalculator's parameters: repository, bus,
    // executor, scheduler. The module's result passes through Preconditions.e before it is
    // returned.
    return dagger.internal.Preconditions.e(component.createPaymentCalculator(cartStoreContract, eventBus, paymentMethod, paymentGateway));
  }

  @Override
  public MembershipSyncPollTask get() {
    // Java evaluates arguments left to right, so the four providers are queried in field order
    // before the module runs.
    return provideOrderSyncManager(component, cartStoreProvider.get(), receiptSettingsProvider.get(), paymentMethodProvider.get(), paymentGatewayProvider.get());
  }
}
