/*
 * Supplies a CartRepository from AppModule.provideCartRepository, feeding it a DataStore, an
 * EventBus and a TaxClient taken from providers.
 */
package app.converter;

import converter.AppModule;
import cart.repository.CartRepository;
import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import itemmodifier.TaxClient;

public final class TaxServiceFactory implements Provider<CartRepository> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<TaxClient> taxProvider;

  /**
   * Only stores the providers; no dependency is created until get.
   */
  public TaxServiceFactory(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<TaxClient> taxProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.taxProvider = taxProvider;
  }

  public static TaxServiceFactory create(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<TaxClient> taxProvider) {
    return new TaxServiceFactory(module, storeProvider, configProvider, taxProvider);
  }

  /**
   * Static construction path. The three arguments map by position onto the module method, and its
   * result goes through Preconditions.e.
   */
  public static CartRepository provideService(AppModule module, DataStore store,
      EventBus config, TaxClient tax) {
    return Preconditions.e(module.provideCartRepository(store, config, tax));
  }

  @Override
  public CartRepository get() {
    // Every call reads the three providers again and builds through the module again, so this
    // class holds no instance.
    return provideService(module, storeProvider.get(), configProvider.get(), taxProvider.get());
  }
}
