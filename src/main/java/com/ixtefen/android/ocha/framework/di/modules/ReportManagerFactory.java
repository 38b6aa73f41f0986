/*
 * Supplies a Startable by calling ServiceModule.createReceiptBuilder with a CartRepository, an
 * OrderRepository, an EventBus and a Gson. Four providers are captured at construction and queried
 * only in get(), so every dependency is resolved per request. The static provideReportManager
 * accepts the four objects directly for callers that already hold them.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.event.EventBus;

import app.order.OrderRepository;

import cart.CartRepository;

import com.google.gson.Gson;

import presenter.Startable;

public final class ReportManagerFactory implements dagger.internal.Factory<Startable> {
  private final ServiceModule component;

  /**
   * Yields the CartRepository passed first to the module, despite the field name.
   */
  private final dagger.internal.Factory<CartRepository> shopContextProvider;

  /**
   * Yields the OrderRepository passed second to the module.
   */
  private final dagger.internal.Factory<OrderRepository> productCatalogProvider;

  /**
   * Yields the EventBus, which reaches the module through the parameter named topology.
   */
  private final dagger.internal.Factory<EventBus> receiptSettingsProvider;

  /**
   * The Gson type matches what GsonFactory supplies.
   */
  private final dagger.internal.Factory<Gson> gsonProvider;

  public ReportManagerFactory(ServiceModule component,
      dagger.internal.Factory<CartRepository> shopContextProvider,
      dagger.internal.Factory<OrderRepository> productCatalogProvider,
      dagger.internal.Factory<EventBus> receiptSettingsProvider, dagger.internal.Factory<Gson> gsonProvider) {
    this.component = component;
    this.shopContextProvider = shopContextProvider;
    this.productCatalogProvider = productCatalogProvider;
    this.receiptSettingsProvider = receiptSettingsProvider;
    this.gsonProvider = gsonProvider;
  }

  public static ReportManagerFactory create(ServiceModule component,
      dagger.internal.Factory<CartRepository> shopContextProvider,
      dagger.internal.Factory<OrderRepository> productCatalogProvider,
      dagger.internal.Factory<EventBus> receiptSettingsProvider, dagger.internal.Factory<Gson> gsonProvider) {
    return new ReportManagerFactory(component, shopContextProvider, productCatalogProvider, receiptSettingsProvider, gsonProvider);
  }

  public static Startable provideReportManager(ServiceModule component,
      CartRepository cartStore, OrderRepository orderStore, EventBus topology, Gson gson) {
    // Arguments follow createReceiptBuilder's parameter order: cart repository, order repository,
    // event bus, Gson. The result passes through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createReceiptBuilder(cartStore, orderStore, topology, gson));
  }

  @Override
  public Startable get() {
    // Java evaluates arguments left to right, so the providers are queried in field order before
    // the module call.
    return provideReportManager(component, shopContextProvider.get(), productCatalogProvider.get(), receiptSettingsProvider.get(), gsonProvider.get());
  }
}
