/*
 * Supplies a ReportRepository from a DataStore, an EventBus and a DeliveryCartQuery. get()
 * resolves the three providers in that order and passes them to the static provide(), which calls
 * AppModule.provideReportRepository and returns the result through Preconditions.e. The
 * constructor and create() only store references; nothing is cached, so each get() resolves the
 * providers and calls the module again.
 */
package app.converter;

import dagger.internal.Preconditions;
import app.delivery.DeliveryCartQuery;
import converter.AppModule;
import app.event.EventBus;
import inject.Provider;
import report.ReportRepository;

public final class ProvideReportRepositoryFactory implements Provider {
  private final AppModule module;

  private final Provider<DataStore> firstProvider;

  private final Provider<EventBus> secondProvider;

  private final Provider<DeliveryCartQuery> thirdProvider;

  public ProvideReportRepositoryFactory(
      AppModule module,
      Provider<DataStore> firstProvider,
      Provider<EventBus> secondProvider,
      Provider<DeliveryCartQuery> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ProvideReportRepositoryFactory create(
      AppModule module,
      Provider<DataStore> firstProvider,
      Provider<EventBus> secondProvider,
      Provider<DeliveryCartQuery> thirdProvider) {
    return new ProvideReportRepositoryFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  /**
   * Static path for callers that already hold the three values; they reach the module unchanged
   * and in the same order.
   */
  public static ReportRepository provide(
      AppModule instance, DataStore first, EventBus second, DeliveryCartQuery third) {
    return Preconditions.e(instance.provideReportRepository(first, second, third));
  }

  @Override
  public ReportRepository get() {
    return provide(
        module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
