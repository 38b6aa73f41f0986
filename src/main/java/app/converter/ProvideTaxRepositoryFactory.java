/*
 * Supplies a TaxRepository from a DataStore, an EventBus and a TaxApi. get() resolves the three
 * providers in that order and passes them to the static provide(), which calls
 * AppModule.provideTaxRepository and returns the result through Preconditions.e. The constructor
 * and create() only store references, and each get() invokes the module anew. The TaxRepository is
 * the same type that ProvidePushServiceFactory consumes.
 */
package app.converter;

import converter.AppModule;
import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import tax.TaxRepository;
import app.tax.TaxApi;

public final class ProvideTaxRepositoryFactory implements Provider {
  private final AppModule module;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<TaxApi> taxApiProvider;

  public ProvideTaxRepositoryFactory(
      AppModule module,
      Provider<DataStore> dataStoreProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TaxApi> taxApiProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.taxApiProvider = taxApiProvider;
  }

  public static ProvideTaxRepositoryFactory create(
      AppModule module,
      Provider<DataStore> dataStoreProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TaxApi> taxApiProvider) {
    return new ProvideTaxRepositoryFactory(module, dataStoreProvider, eventBusProvider, taxApiProvider);
  }

  /**
   * Static path for callers that already hold the three values; they reach the module unchanged
   * and in the same order.
   */
  public static TaxRepository provide(
      AppModule instance, DataStore dataStore, EventBus eventBus, TaxApi taxApi) {
    return Preconditions.e(instance.provideTaxRepository(dataStore, eventBus, taxApi));
  }

  @Override
  public TaxRepository get() {
    return provide(
        module,
        dataStoreProvider.get(),
        eventBusProvider.get(),
        taxApiProvider.get());
  }
}
