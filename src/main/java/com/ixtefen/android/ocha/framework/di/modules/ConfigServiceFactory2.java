/*
 * Creates a ConfigService from the Retrofit supplied by retrofitProvider via
 * ServiceModule.createConfigService. get() resolves Retrofit and delegates to the static
 * provideConfigService, which adds a null check on the module's result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class ConfigServiceFactory2
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ConfigServiceFactory2(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ConfigServiceFactory2 create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ConfigServiceFactory2(module, retrofitProvider);
  }

  /**
   * Dagger's Preconditions turns a null from createConfigService into a NullPointerException.
   */
  public static ConfigService provideConfigService(ServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createConfigService(retrofit));
  }

  @Override
  public ConfigService get() {
    // A fresh Retrofit lookup and module call happen on every get().
    return provideConfigService(module, retrofitProvider.get());
  }
}
