/*
 * Assembles a ConfigRepository from three upstream providers through
 * ServiceModule.createConfigRepository. get() resolves the ConfigService, CommonDataRepository and
 * ConfigSaveHandler providers, then hands all three to the static provideConfigLink, which fails
 * on a null result. The factory keeps only the module and the providers, so each get() builds the
 * repository again.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import app.commondata2.CommonDataRepository;
import app.configuration.ConfigRepository;
import app.configuration.ConfigSaveHandler;
import dagger.internal.Preconditions;
import inject.Provider;

public final class ConfigLinkFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<ConfigService> configServiceProvider;

  /**
   * Despite its name, this supplies the CommonDataRepository that provideConfigLink receives as
   * sharedPreferences.
   */
  private final Provider<CommonDataRepository> retrofitProvider;

  private final Provider<ConfigSaveHandler> configProvider;

  public ConfigLinkFactory(ServiceModule module,
      Provider<ConfigService> configServiceProvider,
      Provider<CommonDataRepository> retrofitProvider,
      Provider<ConfigSaveHandler> configProvider) {
    this.module = module;
    this.configServiceProvider = configServiceProvider;
    this.retrofitProvider = retrofitProvider;
    this.configProvider = configProvider;
  }

  public static ConfigLinkFactory create(ServiceModule module, Provider<ConfigService> configServiceProvider, Provider<CommonDataRepository> retrofitProvider,
      Provider<ConfigSaveHandler> configProvider) {
    return new ConfigLinkFactory(module, configServiceProvider, retrofitProvider, configProvider);
  }

  /**
   * The three arguments map one-to-one, in this order, onto createConfigRepository's parameters;
   * swapping two of the same shape would not be caught here.
   */
  public static ConfigRepository provideConfigLink(ServiceModule module, ConfigService configService, CommonDataRepository sharedPreferences,
      ConfigSaveHandler configApi) {
    return Preconditions.checkNotNullFromProvides(module.createConfigRepository(configService, sharedPreferences, configApi));
  }

  @Override
  public ConfigRepository get() {
    // Java evaluates these get() calls left to right, so ConfigService is resolved before
    // CommonDataRepository and ConfigSaveHandler.
    return provideConfigLink(module, configServiceProvider.get(), retrofitProvider.get(), configProvider.get());
  }
}
