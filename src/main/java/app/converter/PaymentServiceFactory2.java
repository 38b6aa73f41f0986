/*
 * Supplies a CartWriter built by AppModule.provideCartWriter from a DataStore, an EventBus, a
 * PrinterRegistry and a CartStateStore, each taken from its provider.
 */
package app.converter;

import converter.AppModule;
import app.cart5.CartStateStore;
import app.cart5.CartWriter;
import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import setting.PrinterRegistry;

public final class PaymentServiceFactory2 implements Provider<CartWriter> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<PrinterRegistry> printerProvider;

  private final Provider<CartStateStore> deviceProvider;

  /**
   * Only stores the providers; nothing is fetched until get, so a provider that throws does so at
   * get time.
   */
  public PaymentServiceFactory2(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<PrinterRegistry> printerProvider, Provider<CartStateStore> deviceProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.printerProvider = printerProvider;
    this.deviceProvider = deviceProvider;
  }

  public static PaymentServiceFactory2 create(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<PrinterRegistry> printerProvider, Provider<CartStateStore> deviceProvider) {
    return new PaymentServiceFactory2(module, storeProvider, configProvider, printerProvider, deviceProvider);
  }

  /**
   * The four dependencies go to the module in the order store, event bus, printer registry, cart
   * state, and its result passes through Preconditions.e.
   */
  public static CartWriter provideService(AppModule module, DataStore store, EventBus config,
      PrinterRegistry printer, CartStateStore device) {
    return Preconditions.e(module.provideCartWriter(store, config, printer, device));
  }

  @Override
  public CartWriter get() {
    // Each call fetches fresh values from all four providers and calls the module again.
    return provideService(module, storeProvider.get(), configProvider.get(), printerProvider.get(), deviceProvider.get());
  }
}
