/*
 * Supplies a CommonDataRepository through AppModule.provideCommonDataRepository, which receives
 * two DataStores, an EventBus and a VersionRepository from providers.
 */
package app.converter;

import converter.AppModule;
import app.commondata2.CommonDataRepository;
import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import version.data.VersionRepository;

public final class SyncServiceFactory2 implements Provider<CommonDataRepository> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  /**
   * This shares its type with storeProvider, so a swap would still compile; the constructor,
   * create and get all keep store first and cacheStore second.
   */
  private final Provider<DataStore> cacheStoreProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<VersionRepository> eventProvider;

  public SyncServiceFactory2(AppModule module, Provider<DataStore> storeProvider, Provider<DataStore> cacheStoreProvider, Provider<EventBus> configProvider, Provider<VersionRepository> eventProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.configProvider = configProvider;
    this.eventProvider = eventProvider;
  }

  public static SyncServiceFactory2 create(AppModule module, Provider<DataStore> storeProvider, Provider<DataStore> cacheStoreProvider, Provider<EventBus> configProvider, Provider<VersionRepository> eventProvider) {
    return new SyncServiceFactory2(module, storeProvider, cacheStoreProvider, configProvider, eventProvider);
  }

  /**
   * get uses this static construction; the module's return value passes through Preconditions.e
   * before it is handed back.
   */
  public static CommonDataRepository provideService(AppModule module, DataStore store,
      DataStore cacheStore, EventBus config, VersionRepository event) {
    return Preconditions.e(module.provideCommonDataRepository(store, cacheStore, config, event));
  }

  @Override
  public CommonDataRepository get() {
    // Queries all four providers on every call, in field order; nothing is cached in this class,
    // so sharing depends on the providers and the module.
    return provideService(module, storeProvider.get(), cacheStoreProvider.get(), configProvider.get(), eventProvider.get());
  }
}
