/*
 * Supplies a CartListSource from a DataStore, an EventBus and an ExtraFeeApi. The constructor and
 * create() only store references. get() resolves the three providers in that order and passes them
 * to the static provide(), which calls AppModule.provideCartListSource and returns the result
 * through Preconditions.e. Nothing is cached, so each get() resolves all three providers again and
 * invokes the module anew.
 */
package app.converter;

import app.cart.source.CartListSource;
import converter.AppModule;
import dagger.internal.Preconditions;
import app.event.EventBus;
import app.extrafee.ExtraFeeApi;
import inject.Provider;

public final class ProvideCartListSourceFactory implements Provider {

  private final AppModule module;

  private final Provider<DataStore> firstProvider;

  private final Provider<EventBus> secondProvider;

  private final Provider<ExtraFeeApi> thirdProvider;

  public ProvideCartListSourceFactory(
          AppModule module,
          Provider<DataStore> firstProvider,
          Provider<EventBus> secondProvider,
          Provider<ExtraFeeApi> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ProvideCartListSourceFactory create(
          AppModule module,
          Provider<DataStore> firstProvider,
          Provider<EventBus> secondProvider,
          Provider<ExtraFeeApi> thirdProvider) {
    return new ProvideCartListSourceFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  /**
   * Static path for callers that already hold the three values; they reach the module unchanged
   * and in the same order.
   */
  public static CartListSource provide(
          AppModule instance, DataStore first, EventBus second, ExtraFeeApi third) {
    return Preconditions.e(instance.provideCartListSource(first, second, third));
  }

  @Override
  public CartListSource get() {
    return provide(
            module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
