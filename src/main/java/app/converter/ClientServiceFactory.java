/*
 * Supplies a DeliveryOrderRepository by taking a DataStore, an EventBus and an ItemDataSource from
 * their providers and handing them to AppModule.provideDeliveryOrderRepository, whose result goes
 * through Preconditions.e.
 */
package app.converter;

import converter.AppModule;
import dagger.internal.Preconditions;
import app.delivery.order.DeliveryOrderRepository;
import app.event.EventBus;
import inject.Provider;
import app.item.ItemDataSource;

public final class ClientServiceFactory implements Provider<DeliveryOrderRepository> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<ItemDataSource> paymentProvider;

  public ClientServiceFactory(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<ItemDataSource> paymentProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.paymentProvider = paymentProvider;
  }

  public static ClientServiceFactory create(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<ItemDataSource> paymentProvider) {
    return new ClientServiceFactory(module, storeProvider, configProvider, paymentProvider);
  }

  /**
   * Static, so the same construction can run without a factory instance; store, event bus and data
   * source are passed by position and must follow the module method's parameter order.
   */
  public static DeliveryOrderRepository provideService(AppModule module, DataStore store,
      EventBus config, ItemDataSource payment) {
    return Preconditions.e(module.provideDeliveryOrderRepository(store, config, payment));
  }

  @Override
  public DeliveryOrderRepository get() {
    // Each call asks all three providers again, so whether dependencies are shared depends on
    // those providers, not on this class.
    return provideService(module, storeProvider.get(), configProvider.get(), paymentProvider.get());
  }
}
