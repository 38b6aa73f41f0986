/*
 * Supplies an auth.ServiceClient by calling ServiceModule2.provideVersionCheckBridge with a
 * cache.GCache, a Gson and an auth.ServiceConfig. The ServiceConfig provider has the type
 * VersionCheckRepositoryFactory2 implements, and that factory in turn takes a provider typed like
 * VersionCheckServiceFactory2. The three providers are queried only inside get().
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.google.gson.Gson;

public final class ServiceRepositoryFactory implements dagger.internal.Factory<auth.ServiceClient> {
  private final ServiceModule2 component;

  /**
   * Yields the cache.GCache handed to the module first.
   */
  private final dagger.internal.Factory<cache.GCache> configStoreProvider;

  private final dagger.internal.Factory<Gson> gsonProvider;

  /**
   * Yields an auth.ServiceConfig, the third module argument, despite the name.
   */
  private final dagger.internal.Factory<auth.ServiceConfig> versionCheckProvider;

  public ServiceRepositoryFactory(ServiceModule2 component,
      dagger.internal.Factory<cache.GCache> configStoreProvider, dagger.internal.Factory<Gson> gsonProvider,
      dagger.internal.Factory<auth.ServiceConfig> versionCheckProvider) {
    this.component = component;
    this.configStoreProvider = configStoreProvider;
    this.gsonProvider = gsonProvider;
    this.versionCheckProvider = versionCheckProvider;
  }

  public static ServiceRepositoryFactory create(ServiceModule2 component,
      dagger.internal.Factory<cache.GCache> configStoreProvider, dagger.internal.Factory<Gson> gsonProvider,
      dagger.internal.Factory<auth.ServiceConfig> versionCheckProvider) {
    return new ServiceRepositoryFactory(component, configStoreProvider, gsonProvider, versionCheckProvider);
  }

  public static auth.ServiceClient provideSessionRepository(ServiceModule2 component, cache.GCache configStore,
      Gson gson, auth.ServiceConfig serviceConfig) {
    // Argument order is cache, Gson, config, matching provideVersionCheckBridge. The module's
    // result passes through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.provideVersionCheckBridge(configStore, gson, serviceConfig));
  }

  @Override
  public auth.ServiceClient get() {
    // The providers are asked left to right on each request, and no client is stored between
    // calls.
    return provideSessionRepository(component, configStoreProvider.get(), gsonProvider.get(), versionCheckProvider.get());
  }
}
