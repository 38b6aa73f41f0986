/*
 * Supplies the repository.ItemRepository from AppModule.provideLocalItemRepository. That method
 * takes a DataStore, a GCache, an EventBus, a CashDrawerApi and a BackgroundExecutor, each pulled
 * from its provider when get runs.
 */
package app.converter;

import converter.AppModule;
import cache.GCache;
import app.cashdrawer2.CashDrawerApi;
import dagger.internal.Preconditions;
import app.event.EventBus;
import executor.BackgroundExecutor;
import inject.Provider;
import repository.ItemRepository;

/**
 * StoreServiceFactory in this package provides a different ItemRepository type from
 * app.repository4; the imports decide which one a change touches.
 */
public final class ReceiptServiceFactory implements Provider<ItemRepository> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<GCache> sessionProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<CashDrawerApi> localeProvider;

  private final Provider<BackgroundExecutor> themeProvider;

  public ReceiptServiceFactory(AppModule module, Provider<DataStore> storeProvider, Provider<GCache> sessionProvider, Provider<EventBus> configProvider, Provider<CashDrawerApi> localeProvider, Provider<BackgroundExecutor> themeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
    this.localeProvider = localeProvider;
    this.themeProvider = themeProvider;
  }

  public static ReceiptServiceFactory create(AppModule module, Provider<DataStore> storeProvider, Provider<GCache> sessionProvider, Provider<EventBus> configProvider, Provider<CashDrawerApi> localeProvider, Provider<BackgroundExecutor> themeProvider) {
    return new ReceiptServiceFactory(module, storeProvider, sessionProvider, configProvider, localeProvider, themeProvider);
  }

  /**
   * Parameter order must match provideLocalItemRepository: store, cache, event bus, cash drawer
   * API, executor. The result passes through Preconditions.e.
   */
  public static ItemRepository provideService(AppModule module, DataStore store, GCache session,
      EventBus config, CashDrawerApi locale, BackgroundExecutor theme) {
    return Preconditions.e(module.provideLocalItemRepository(store, session, config, locale, theme));
  }

  @Override
  public ItemRepository get() {
    // Five providers are called on every get, and this class caches nothing.
    return provideService(module, storeProvider.get(), sessionProvider.get(), configProvider.get(), localeProvider.get(), themeProvider.get());
  }
}
