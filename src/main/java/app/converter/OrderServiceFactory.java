/*
 * Supplies an OrderItemRepository from AppModule.provideOrderItemRepository. On each get call it
 * gathers two DataStores, an EventBus, a MembershipRepository, a Gson and a GCache from providers.
 */
package app.converter;

import converter.AppModule;
import cache.GCache;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import app.membership.MembershipRepository;
import app.orderitem.OrderItemRepository;

public final class OrderServiceFactory implements Provider<OrderItemRepository> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  /**
   * This has the same type as storeProvider, so the compiler cannot catch the two being swapped;
   * the constructor and create keep storeProvider first and this one second.
   */
  private final Provider<DataStore> cacheStoreProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<MembershipRepository> syncProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<GCache> sessionProvider;

  public OrderServiceFactory(AppModule module, Provider<DataStore> storeProvider, Provider<DataStore> cacheStoreProvider, Provider<EventBus> configProvider, Provider<MembershipRepository> syncProvider, Provider<Gson> gsonProvider, Provider<GCache> sessionProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.configProvider = configProvider;
    this.syncProvider = syncProvider;
    this.gsonProvider = gsonProvider;
    this.sessionProvider = sessionProvider;
  }

  public static OrderServiceFactory create(AppModule module, Provider<DataStore> storeProvider, Provider<DataStore> cacheStoreProvider, Provider<EventBus> configProvider, Provider<MembershipRepository> syncProvider, Provider<Gson> gsonProvider, Provider<GCache> sessionProvider) {
    return new OrderServiceFactory(module, storeProvider, cacheStoreProvider, configProvider, syncProvider, gsonProvider, sessionProvider);
  }

  /**
   * get uses this static path, and it also works without an instance. Parameters map by position
   * onto the module method, store before cacheStore, and the module's result goes through
   * Preconditions.e.
   */
  public static OrderItemRepository provideService(AppModule module, DataStore store,
      DataStore cacheStore, EventBus config, MembershipRepository sync, Gson gson, GCache session) {
    return Preconditions.e(module.provideOrderItemRepository(store, cacheStore, config, sync, gson, session));
  }

  @Override
  public OrderItemRepository get() {
    // All six providers are queried on every call, in field order, and nothing is cached here.
    return provideService(module, storeProvider.get(), cacheStoreProvider.get(), configProvider.get(), syncProvider.get(), gsonProvider.get(), sessionProvider.get());
  }
}
