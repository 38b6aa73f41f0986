/*
 * Supplies a ServiceClient built by AppModule.provideServiceClient from a GCache, a Gson and a
 * ServiceConfig, each fetched from its provider when get is called.
 */
package app.converter;

import converter.AppModule;
import cache.GCache;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import inject.Provider;
import auth.ServiceClient;
import auth.ServiceConfig;

public final class GsonServiceFactory implements Provider<ServiceClient> {
  private final AppModule module;

  private final Provider<GCache> sessionProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ServiceConfig> serviceProvider;

  public GsonServiceFactory(AppModule module, Provider<GCache> sessionProvider, Provider<Gson> gsonProvider, Provider<ServiceConfig> serviceProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.gsonProvider = gsonProvider;
    this.serviceProvider = serviceProvider;
  }

  public static GsonServiceFactory create(AppModule module, Provider<GCache> sessionProvider, Provider<Gson> gsonProvider, Provider<ServiceConfig> serviceProvider) {
    return new GsonServiceFactory(module, sessionProvider, gsonProvider, serviceProvider);
  }

  /**
   * Arguments reach the module in the order cache, Gson, config, and the result passes through
   * Preconditions.e before it is returned.
   */
  public static ServiceClient provideService(AppModule module, GCache session, Gson gson,
      ServiceConfig config) {
    return Preconditions.e(module.provideServiceClient(session, gson, config));
  }

  @Override
  public ServiceClient get() {
    // No instance is kept, so each get call queries all three providers again and builds through
    // the module again.
    return provideService(module, sessionProvider.get(), gsonProvider.get(), serviceProvider.get());
  }
}
