/*
 * Supplies a TaxDataSource. Each get() takes a DataStore, an EventBus and a GridPageApi from their
 * providers and passes them to AppModule.provideTaxDataSource, with the result going through
 * Preconditions.e. The constructor and create take the same four arguments in the same order.
 */
package app.converter;

import app.datasource.TaxDataSource;
import app.event.EventBus;
import app.grid.GridPageApi;
import converter.AppModule;
import dagger.internal.Preconditions;
import de.Provider;

/**
 * Static Factory
 */
public final class ServiceFactory implements Provider<TaxDataSource> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<GridPageApi> trackerProvider;

  public ServiceFactory(AppModule module, Provider<DataStore> storeProvider,
                          Provider<EventBus> configProvider,
                          Provider<GridPageApi> trackerProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public  TaxDataSource get() {
    // The three providers are read left to right on each call; the field names configProvider and
    // trackerProvider carry the EventBus and GridPageApi.
    return provideService(module, storeProvider.get(), configProvider.get(), trackerProvider.get());
  }

  public static ServiceFactory create(AppModule module, Provider<DataStore> storeProvider,
                                        Provider<EventBus> configProvider,
                                        Provider<GridPageApi> trackerProvider) {
    return new ServiceFactory(module, storeProvider, configProvider, trackerProvider);
  }

  public static TaxDataSource provideService(AppModule instance, DataStore store, EventBus config,
                                              GridPageApi tracker) {
    return Preconditions.e(instance.provideTaxDataSource(store, config, tracker));
  }
}
