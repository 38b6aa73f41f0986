package com.ixtefen.android.ocha.framework.di.modules;

import app.status.DetailSource;

import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;

/**
 * Supplies a DetailSource from ServiceModule.createZendeVoRepository. Nothing is cached between
 * calls.
 */
public final class ZendeVoControllerFactory implements dagger.internal.Factory<DetailSource> {
  private final ServiceModule component;

  private final dagger.internal.Factory<ZendeVoService> zendeVoServiceProvider;

  public ZendeVoControllerFactory(ServiceModule component,
      dagger.internal.Factory<ZendeVoService> zendeVoServiceProvider) {
    this.component = component;
    this.zendeVoServiceProvider = zendeVoServiceProvider;
  }

  public static ZendeVoControllerFactory create(ServiceModule component,
      dagger.internal.Factory<ZendeVoService> zendeVoServiceProvider) {
    return new ZendeVoControllerFactory(component, zendeVoServiceProvider);
  }

  /**
   * Static form for callers that already hold a ZendeVoService and need no provider.
   */
  public static DetailSource provideZendeVoController(ServiceModule component,
      ZendeVoService zendeVoService) {
    return dagger.internal.Preconditions.e(component.createZendeVoRepository(zendeVoService));
  }

  @Override
  public DetailSource get() {
    // The ZendeVoService is looked up anew on each call, not when the factory is built.
    return provideZendeVoController(component, zendeVoServiceProvider.get());
  }
}
