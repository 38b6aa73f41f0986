/*
 * Supplies a StringListSource. Each get() takes a DataStore, an EventBus, a Gson and a
 * PermissionApi from their providers and passes them, in that order, to
 * AppModule.provideStringListSource. The result is returned through Preconditions.e. The static
 * provideReportService makes the module call so it can run without an instance, and create is a
 * direct wrapper around the constructor.
 */
package app.converter;

import converter.AppModule;
import app.event.EventBus;
import app.permission.PermissionApi;
import app.source.StringListSource;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import de.Provider;

public final class ReportServiceFactory implements Provider<StringListSource> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PermissionApi> reportProvider;

  public ReportServiceFactory(AppModule module,
                                Provider<DataStore> storeProvider, Provider<EventBus> configProvider,
                                Provider<Gson> gsonProvider, Provider<PermissionApi> reportProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.gsonProvider = gsonProvider;
    this.reportProvider = reportProvider;
  }

  @Override
  public StringListSource get() {
    // All four providers are called on every get(), so new objects arrive each time unless those
    // providers keep their own instances. The order must match provideReportService's parameters.
    return provideReportService(module, storeProvider.get(), configProvider.get(), gsonProvider.get(),
        reportProvider.get());
  }

  public static ReportServiceFactory create(AppModule module,
                                              Provider<DataStore> storeProvider, Provider<EventBus> configProvider,
                                              Provider<Gson> gsonProvider,
                                              Provider<PermissionApi> reportProvider) {
    return new ReportServiceFactory(module, storeProvider, configProvider, gsonProvider, reportProvider);
  }

  public static StringListSource provideReportService(AppModule instance, DataStore store,
                                                 EventBus config, Gson gson,
                                                 PermissionApi report) {
    return Preconditions.e(instance.provideStringListSource(store, config, gson, report));
  }
}
