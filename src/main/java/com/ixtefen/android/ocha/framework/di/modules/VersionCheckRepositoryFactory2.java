/*
 * Supplies an auth.ServiceConfig by passing a VersionCheckService to
 * ServiceModule2.provideVersionCheckAdapter. Its provider has the type VersionCheckServiceFactory2
 * implements. Its own output type is the one ServiceRepositoryFactory expects for its third
 * dependency. The service is resolved on each get(), and nothing is cached.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

public final class VersionCheckRepositoryFactory2 implements dagger.internal.Factory<auth.ServiceConfig> {
  private final ServiceModule2 component;

  /**
   * Source of the VersionCheckService, queried once per get() call.
   */
  private final dagger.internal.Factory<VersionCheckService> versionCheckServiceProvider;

  public VersionCheckRepositoryFactory2(ServiceModule2 component,
      dagger.internal.Factory<VersionCheckService> versionCheckServiceProvider) {
    this.component = component;
    this.versionCheckServiceProvider = versionCheckServiceProvider;
  }

  public static VersionCheckRepositoryFactory2 create(ServiceModule2 component,
      dagger.internal.Factory<VersionCheckService> versionCheckServiceProvider) {
    return new VersionCheckRepositoryFactory2(component, versionCheckServiceProvider);
  }

  public static auth.ServiceConfig provideVersionCheckRepository(ServiceModule2 component,
      VersionCheckService versionCheckService) {
    // The module's ServiceConfig is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.provideVersionCheckAdapter(versionCheckService));
  }

  @Override
  public auth.ServiceConfig get() {
    // Each call fetches the VersionCheckService, then asks the module again.
    return provideVersionCheckRepository(component, versionCheckServiceProvider.get());
  }
}
