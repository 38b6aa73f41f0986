/*
 * Supplies an OrderRepository and takes the largest set of inputs of the factories here. Each
 * get() pulls a GCache, a Gson, two DataStore instances, an EventBus, an OrderRemoteSource, a
 * CriticalDbManager and a HostConnection from their providers. It hands them, in that order, to
 * AppModule.provideOrderRepository. The result goes through Preconditions.e before being returned,
 * and create takes the same nine arguments as the constructor, in the same order.
 */
package app.converter;

import converter.AppModule;
import app.event.EventBus;
import app.order.OrderRepository;
import app.order.repository.OrderRemoteSource;
import cache.GCache;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import de.Provider;
import presenter.HostConnection;

public final class SyncServiceFactory3 implements Provider<OrderRepository> {
  private final AppModule module;

  private final Provider<GCache> cacheProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * This field and cachedStoreProvider share the type Provider<DataStore>, so only their position
   * tells them apart. Swapping them at construction still compiles and passes the wrong store.
   */
  private final Provider<DataStore> storeProvider;

  /**
   * Fills the second DataStore argument of provideOrderRepository, the one named cachedStore
   * there.
   */
  private final Provider<DataStore> cachedStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<OrderRemoteSource> orderRemoteSourceProvider;

  /**
   * Whoever builds this factory decides which CriticalDbManager arrives here.
   */
  private final Provider<CriticalDbManager> dbManagerProvider;

  private final Provider<HostConnection> hostConnectionProvider;

  public SyncServiceFactory3(AppModule module, Provider<GCache> cacheProvider,
                               Provider<Gson> gsonProvider, Provider<DataStore> storeProvider, Provider<DataStore> cachedStoreProvider,
                               Provider<EventBus> eventBusProvider, Provider<OrderRemoteSource> orderRemoteSourceProvider,
                               Provider<CriticalDbManager> dbManagerProvider,  Provider<HostConnection> hostConnectionProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.storeProvider = storeProvider;
    this.cachedStoreProvider = cachedStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.orderRemoteSourceProvider = orderRemoteSourceProvider;
    this.dbManagerProvider = dbManagerProvider;
    this.hostConnectionProvider = hostConnectionProvider;
  }

  @Override
  public OrderRepository get() {
    // All eight providers are called on every get(), left to right, before the module method runs.
    return provideSyncService(module, cacheProvider.get(), gsonProvider.get(), storeProvider.get(),
        cachedStoreProvider.get(), eventBusProvider.get(), orderRemoteSourceProvider.get(),
        dbManagerProvider.get(), hostConnectionProvider.get());
  }

  public static SyncServiceFactory3 create(AppModule module, Provider<GCache> cacheProvider,
                                            Provider<Gson> gsonProvider, Provider<DataStore> storeProvider,
                                            Provider<DataStore> cachedStoreProvider,
                                            Provider<EventBus> eventBusProvider,
                                            Provider<OrderRemoteSource> orderRemoteSourceProvider,
                                            Provider<CriticalDbManager> dbManagerProvider,
                                            Provider<HostConnection> hostConnectionProvider) {
    return new SyncServiceFactory3(module, cacheProvider, gsonProvider, storeProvider, cachedStoreProvider,
        eventBusProvider, orderRemoteSourceProvider, dbManagerProvider, hostConnectionProvider);
  }

  public static OrderRepository provideSyncService(AppModule instance, GCache api, Gson gson,
                                                   DataStore store, DataStore cachedStore,
                                                   EventBus eventBus,
                                                   OrderRemoteSource orderRemoteSource,
                                                   CriticalDbManager dbManager,
                                                   HostConnection hostConnection) {
    return Preconditions.e(instance.provideOrderRepository(api, gson, store, cachedStore, eventBus,
        orderRemoteSource, dbManager, hostConnection));
  }
}
