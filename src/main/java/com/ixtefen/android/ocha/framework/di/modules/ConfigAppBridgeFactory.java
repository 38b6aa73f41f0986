/*
 * Builds a ConfigBridge on every get() from a ConfigService and an Application, both taken from
 * providers, by calling ServiceModule2.provideConfigBridge. That module method passes on the
 * application's context rather than the Application object, so the bridge receives the app-wide
 * Context.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import config.ConfigBridge;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ConfigAppBridgeFactory implements Factory<ConfigBridge> {
  private final ServiceModule2 module;

  private final Factory<ConfigService> serviceProvider;

  private final Factory<Application> applicationProvider;

  public ConfigAppBridgeFactory(ServiceModule2 module,
      Factory<ConfigService> serviceProvider, Factory<Application> applicationProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConfigBridge get() {
    // The ConfigService provider runs before the Application provider because Java evaluates
    // arguments left to right.
    return proxyConfigAppBridge(module, serviceProvider.get(), applicationProvider.get());
  }

  public static ConfigAppBridgeFactory create(ServiceModule2 module,
      Factory<ConfigService> serviceProvider, Factory<Application> applicationProvider) {
    return new ConfigAppBridgeFactory(module, serviceProvider, applicationProvider);
  }

  /**
   * Direct route when the service and the Application are already available.
   */
  public static ConfigBridge proxyConfigAppBridge(ServiceModule2 instance,
      ConfigService service, Application application) {
    return Preconditions.e(instance.provideConfigBridge(service, application));
  }
}
