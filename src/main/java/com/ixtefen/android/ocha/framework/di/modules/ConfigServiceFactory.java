/*
 * Supplies a ConfigService, the type ConfigAppBridgeFactory takes, by passing the provided
 * Retrofit to ServiceModule2.provideConfigService, which has Retrofit generate an implementation
 * of the interface.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class ConfigServiceFactory implements Factory<ConfigService> {
  private final ServiceModule2 module;

  private final Factory<Retrofit> retrofitProvider;

  public ConfigServiceFactory(ServiceModule2 module, Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigService get() {
    // Nothing is cached, so each call runs retrofit.create again inside the module.
    return proxyConfigService(module, retrofitProvider.get());
  }

  public static ConfigServiceFactory create(ServiceModule2 module,
      Factory<Retrofit> retrofitProvider) {
    return new ConfigServiceFactory(module, retrofitProvider);
  }

  /**
   * Skips the provider for callers that hold a Retrofit.
   */
  public static ConfigService proxyConfigService(ServiceModule2 instance, Retrofit retrofit) {
    return Preconditions.e(instance.provideConfigService(retrofit));
  }
}
