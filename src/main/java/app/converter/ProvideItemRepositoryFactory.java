/*
 * Supplies an app.repository3.ItemRepository from a DataStore, a CriticalDbManager, an EventBus, a
 * TableDataSource and a HostConnection. get() resolves these in that order and passes them to the
 * static provide(), which calls AppModule.provideItemRepository and returns the result through
 * Preconditions.e. This ItemRepository is a different type from the item.ItemRepository that
 * ProvidePushServiceFactory consumes. The factory caches nothing, so each get() builds through the
 * module again.
 */
package app.converter;

import dagger.internal.Preconditions;
import app.event.EventBus;
import presenter.HostConnection;
import inject.Provider;
import app.repository3.ItemRepository;
import converter.AppModule;
import app.table.TableDataSource;

public final class ProvideItemRepositoryFactory implements Provider {
  private final AppModule module;

  private final Provider<DataStore> dataStoreProvider;

  /**
   * Each value it yields comes from its own provider. When that provider constructs a
   * CriticalDbManager, the constructor opens the named database and starts a new session.
   */
  private final Provider<CriticalDbManager> dbManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<TableDataSource> tableDataSourceProvider;

  private final Provider<HostConnection> hostConnectionProvider;

  public ProvideItemRepositoryFactory(
      AppModule module,
      Provider<DataStore> dataStoreProvider,
      Provider<CriticalDbManager> dbManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TableDataSource> tableDataSourceProvider,
      Provider<HostConnection> hostConnectionProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
    this.dbManagerProvider = dbManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.tableDataSourceProvider = tableDataSourceProvider;
    this.hostConnectionProvider = hostConnectionProvider;
  }

  public static ProvideItemRepositoryFactory create(
      AppModule module,
      Provider<DataStore> dataStoreProvider,
      Provider<CriticalDbManager> dbManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TableDataSource> tableDataSourceProvider,
      Provider<HostConnection> hostConnectionProvider) {
    return new ProvideItemRepositoryFactory(module, dataStoreProvider, dbManagerProvider, eventBusProvider, tableDataSourceProvider, hostConnectionProvider);
  }

  /**
   * Static path for callers that already hold the five values; they reach provideItemRepository
   * unchanged and in the same order.
   */
  public static ItemRepository provide(
      AppModule instance,
      DataStore dataStore,
      CriticalDbManager dbManager,
      EventBus eventBus,
      TableDataSource tableDataSource,
      HostConnection hostConnection) {
    return Preconditions.e(instance.provideItemRepository(dataStore, dbManager, eventBus, tableDataSource, hostConnection));
  }

  @Override
  public ItemRepository get() {
    // Arguments are evaluated left to right, so dataStoreProvider is asked first; a provider that
    // throws stops the later ones and the module is not called.
    return provide(
        module,
        dataStoreProvider.get(),
        dbManagerProvider.get(),
        eventBusProvider.get(),
        tableDataSourceProvider.get(),
        hostConnectionProvider.get());
  }
}
