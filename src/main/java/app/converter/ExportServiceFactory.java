/*
 * Supplies an OrderCodeService. Each get() takes an OrderRemoteSource, a GCache, a Gson and an
 * EventBus from their providers and passes them, in that order, to
 * AppModule.provideOrderCodeService. The result is returned through Preconditions.e. The static
 * method makes that call without an instance, and create is a plain wrapper around the
 * constructor.
 */
package app.converter;

import converter.AppModule;
import app.event.EventBus;
import app.order.OrderCodeService;
import app.order.repository.OrderRemoteSource;
import cache.GCache;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import de.Provider;

/**
 * provideExportService
 */
public final class ExportServiceFactory implements Provider<OrderCodeService> {
  private final AppModule module;

  private final Provider<OrderRemoteSource> dataSource;

  private final Provider<GCache> apiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EventBus> configProvider;

  public ExportServiceFactory(AppModule module, Provider<OrderRemoteSource> dataSource,
                                Provider<GCache> apiProvider, Provider<Gson> gsonProvider,
                                Provider<EventBus> configProvider) {
    this.module = module;
    this.dataSource = dataSource;
    this.apiProvider = apiProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public OrderCodeService get() {
    // The argument order must match provideExportService's parameters. Note that the fields named
    // apiProvider and configProvider hold the GCache and EventBus providers.
    return provideExportService(module, dataSource.get(), apiProvider.get(), gsonProvider.get(),
        configProvider.get());
  }

  public static ExportServiceFactory create(AppModule module, Provider<OrderRemoteSource> dataSource,
                                              Provider<GCache> apiProvider,
                                              Provider<Gson> gsonProvider,
                                              Provider<EventBus> configProvider) {
    return new ExportServiceFactory(module, dataSource, apiProvider, gsonProvider, configProvider);
  }

  public static OrderCodeService provideExportService(AppModule instance,
                                                OrderRemoteSource dataSource, GCache api, Gson gson,
                                                EventBus config) {
    return Preconditions.e(instance.provideOrderCodeService(dataSource, api, gson, config));
  }
}
