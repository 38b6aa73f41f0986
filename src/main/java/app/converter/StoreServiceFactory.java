/*
 * Supplies the app.repository4 ItemRepository by calling AppModule.provideItemRepository with a
 * DataStore, an EventBus and an InventoryApi taken from providers.
 */
package app.converter;

import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import app.inventory.InventoryApi;
import app.repository4.ItemRepository;
import converter.AppModule;

public final class StoreServiceFactory implements Provider<ItemRepository> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<InventoryApi> clientProvider;

  /**
   * Stores the providers only; none is called until get.
   */
  public StoreServiceFactory(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<InventoryApi> clientProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
  }

  public static StoreServiceFactory create(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<InventoryApi> clientProvider) {
    return new StoreServiceFactory(module, storeProvider, configProvider, clientProvider);
  }

  /**
   * get delegates to this static construction. The three arguments are passed by position, and the
   * module result goes through Preconditions.e.
   */
  public static ItemRepository provideService(AppModule module, DataStore store,
      EventBus config, InventoryApi client) {
    return Preconditions.e(module.provideItemRepository(store, config, client));
  }

  @Override
  public ItemRepository get() {
    // Each get fetches all three dependencies again and builds through the module again; no result
    // is kept here.
    return provideService(module, storeProvider.get(), configProvider.get(), clientProvider.get());
  }
}
