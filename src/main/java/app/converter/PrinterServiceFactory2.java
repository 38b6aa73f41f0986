/*
 * Supplies a StoreSettingRepository. Each get() takes a GCache, a Gson and an EventBus from their
 * providers and passes them to AppModule.provideStoreSettingRepository. The result is returned
 * through Preconditions.e. The create method only wraps the constructor, and the static
 * providePrinterService makes the module call without a factory instance.
 */
package app.converter;

import converter.AppModule;
import app.event.EventBus;
import app.store.setting.StoreSettingRepository;
import cache.GCache;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import de.Provider;

public final class PrinterServiceFactory2 implements Provider<StoreSettingRepository> {
  private final AppModule module;

  private final Provider<GCache> apiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EventBus> configProvider;


  public PrinterServiceFactory2(AppModule module, Provider<GCache> apiProvider, Provider<Gson> gsonProvider,
                                 Provider<EventBus> configProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public StoreSettingRepository get() {
    // The providers are read in the order GCache, Gson, EventBus, which matches the module
    // method's parameter order.
    return providePrinterService(module, apiProvider.get(), gsonProvider.get(), configProvider.get());
  }

  public static PrinterServiceFactory2 create(AppModule module, Provider<GCache> apiProvider,
                                               Provider<Gson> gsonProvider, Provider<EventBus> configProvider) {
    return new PrinterServiceFactory2(module, apiProvider, gsonProvider, configProvider);
  }

  public static StoreSettingRepository providePrinterService(AppModule instance, GCache api, Gson gson,
                                                              EventBus config) {
    return Preconditions.e(instance.provideStoreSettingRepository(api, gson, config));
  }
}
