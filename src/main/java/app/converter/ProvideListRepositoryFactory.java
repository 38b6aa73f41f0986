/*
 * Supplies a ListRepository from a DataStore, an EventBus and a StockUnitSource. get() resolves
 * the three providers in that order and hands them to the static provide(), which calls
 * AppModule.provideListRepository and returns the result through Preconditions.e. Construction
 * only stores references, and each get() invokes the module anew. The ListRepository is the same
 * type that ProvidePushServiceFactory consumes.
 */
package app.converter;

import converter.AppModule;
import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import list.repository.ListRepository;
import stockunit.StockUnitSource;

public final class ProvideListRepositoryFactory implements Provider {
  private final AppModule module;

  private final Provider<DataStore> firstProvider;

  private final Provider<EventBus> secondProvider;

  private final Provider<StockUnitSource> thirdProvider;

  public ProvideListRepositoryFactory(
      AppModule module,
      Provider<DataStore> firstProvider,
      Provider<EventBus> secondProvider,
      Provider<StockUnitSource> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ProvideListRepositoryFactory create(
      AppModule module,
      Provider<DataStore> firstProvider,
      Provider<EventBus> secondProvider,
      Provider<StockUnitSource> thirdProvider) {
    return new ProvideListRepositoryFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  /**
   * Static path for callers that already hold the three values; they reach the module unchanged
   * and in the same order.
   */
  public static ListRepository provide(
      AppModule instance, DataStore first, EventBus second, StockUnitSource third) {
    return Preconditions.e(instance.provideListRepository(first, second, third));
  }

  @Override
  public ListRepository get() {
    return provide(
        module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
