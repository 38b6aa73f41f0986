package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import dagger.internal.Preconditions;
import de.a_2;
import retrofit2.Retrofit;

/**
 * Supplies ConfigService through ServiceModule2.provideConfigService, which calls retrofit.create
 * each time, so every get() returns a new proxy.
 */
public final class ConfigServiceFactory implements a_2<ConfigService> {
  private final ServiceModule2 module;

  private final a_2<Retrofit> retrofitProvider;

  public ConfigServiceFactory(ServiceModule2 module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigService get() {
    return proxyConfigService(module, retrofitProvider.get());
  }

  public static ConfigServiceFactory create(ServiceModule2 module,
      a_2<Retrofit> retrofitProvider) {
    return new ConfigServiceFactory(module, retrofitProvider);
  }

  public static ConfigService proxyConfigService(ServiceModule2 instance, Retrofit retrofit) {
    // If provideConfigService is renamed in ServiceModule2, this call must change with it.
    return Preconditions.e(instance.provideConfigService(retrofit));
  }
}
