/*
 * Supplies a PrintingService for the dependency graph. Each get() call takes one DataStore, one
 * EventBus and one StoreSetting from the stored providers. It passes them, together with the held
 * AppModule, to AppModule.providePrintingService, and returns the result through Preconditions.e.
 * The static provideStoreService makes that same call without needing a factory instance, and
 * create only wraps the constructor.
 */
package app.converter;

import app.event.EventBus;
import app.printing.repository.PrintingService;
import dagger.internal.Preconditions;
import de.Provider;
import settings.StoreSetting;

public final class StoreServiceFactory2 implements Provider<PrintingService> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<StoreSetting> settingsProvider;

  public StoreServiceFactory2(AppModule module, Provider<DataStore> storeProvider,
                                Provider<EventBus> configProvider, Provider<StoreSetting> settingsProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PrintingService get() {
    // Every call asks all three providers again, so whether the same objects come back depends on
    // those providers, not on this factory.
    return provideStoreService(module, storeProvider.get(), configProvider.get(), settingsProvider.get());
  }

  public static StoreServiceFactory2 create(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<StoreSetting> settingsProvider) {
    return new StoreServiceFactory2(module, storeProvider, configProvider, settingsProvider);
  }

  public static PrintingService provideStoreService(AppModule instance, DataStore store, EventBus config, StoreSetting settings) {
    return Preconditions.e(instance.providePrintingService(store, config, settings));
  }
}
