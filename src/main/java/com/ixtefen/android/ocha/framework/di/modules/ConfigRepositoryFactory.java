/*
 * Supplies a freetrial.ConfigRepository2 by passing a ConfigService to
 * ServiceModule.createConfigProvider. The ConfigService comes from the provider stored at
 * construction and is fetched on every get(). The factory keeps no built repository between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

public final class ConfigRepositoryFactory implements dagger.internal.Factory<freetrial.ConfigRepository2> {
  private final ServiceModule component;

  private final dagger.internal.Factory<ConfigService> configServiceProvider;

  public ConfigRepositoryFactory(ServiceModule component,
      dagger.internal.Factory<ConfigService> configServiceProvider) {
    this.component = component;
    this.configServiceProvider = configServiceProvider;
  }

  public static ConfigRepositoryFactory create(ServiceModule component,
      dagger.internal.Factory<ConfigService> configServiceProvider) {
    return new ConfigRepositoryFactory(component, configServiceProvider);
  }

  public static freetrial.ConfigRepository2 provideConfigRepository(ServiceModule component,
      ConfigService configService) {
    // The output of createConfigProvider is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createConfigProvider(configService));
  }

  @Override
  public freetrial.ConfigRepository2 get() {
    // Each call fetches a ConfigService and asks the module again; nothing is reused from an
    // earlier call.
    return provideConfigRepository(component, configServiceProvider.get());
  }
}
