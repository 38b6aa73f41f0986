/*
 * Supplies a PrintJobService from AppModule.providePrintJobService, passing it a DataStore, an
 * EventBus, a ConfigRepository and a Gson taken from providers.
 */
package app.converter;

import converter.AppModule;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import app.configuration.ConfigRepository;
import app.configuration.PrintJobService;

public final class PrintServiceFactory implements Provider<PrintJobService> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<ConfigRepository> printJobProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Holds the providers without calling them, so construction creates no dependency.
   */
  public PrintServiceFactory(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<ConfigRepository> printJobProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.printJobProvider = printJobProvider;
    this.gsonProvider = gsonProvider;
  }

  public static PrintServiceFactory create(AppModule module, Provider<DataStore> storeProvider, Provider<EventBus> configProvider, Provider<ConfigRepository> printJobProvider, Provider<Gson> gsonProvider) {
    return new PrintServiceFactory(module, storeProvider, configProvider, printJobProvider, gsonProvider);
  }

  /**
   * Static form of the construction. Arguments are passed by position in the order store, event
   * bus, config repository, Gson, and the module's return value goes through Preconditions.e.
   */
  public static PrintJobService provideService(AppModule module, DataStore store, EventBus config,
      ConfigRepository printJob, Gson gson) {
    return Preconditions.e(module.providePrintJobService(store, config, printJob, gson));
  }

  @Override
  public PrintJobService get() {
    // Every get queries the four providers again; whether callers share one service depends on
    // those providers and the module, not on this class.
    return provideService(module, storeProvider.get(), configProvider.get(), printJobProvider.get(), gsonProvider.get());
  }
}
