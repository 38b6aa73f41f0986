/*
 * Supplies an ItemListSource from a DataStore, an EventBus and a DiscountApi. get() resolves the
 * three providers in that order and passes them to the static provide(), which calls
 * AppModule.provideItemListSource and returns the result through Preconditions.e. The constructor
 * and create() only store references, and each get() invokes the module again. The ItemListSource
 * produced here is the type that ProvidePushServiceFactory consumes.
 */
package app.converter;

import converter.AppModule;
import dagger.internal.Preconditions;
import app.discount.DiscountApi;
import app.event.EventBus;
import inject.Provider;
import app.repository5.ItemListSource;

public final class ProvideItemListSourceFactory implements Provider {
  private final AppModule module;

  private final Provider<DataStore> firstProvider;

  private final Provider<EventBus> secondProvider;

  private final Provider<DiscountApi> thirdProvider;

  public ProvideItemListSourceFactory(
      AppModule module,
      Provider<DataStore> firstProvider,
      Provider<EventBus> secondProvider,
      Provider<DiscountApi> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ProvideItemListSourceFactory create(
      AppModule module,
      Provider<DataStore> firstProvider,
      Provider<EventBus> secondProvider,
      Provider<DiscountApi> thirdProvider) {
    return new ProvideItemListSourceFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  /**
   * Static path for callers that already hold the three values; they reach the module unchanged
   * and in the same order.
   */
  public static ItemListSource provide(
      AppModule instance, DataStore first, EventBus second, DiscountApi third) {
    return Preconditions.e(instance.provideItemListSource(first, second, third));
  }

  @Override
  public ItemListSource get() {
    return provide(
        module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
