/*
 * Produces a VersionRepository on each get() by passing the VersionService from its provider to
 * ServiceModule.createVersionRepository. No instance is cached.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.version.VersionService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import version.data.VersionRepository;

public final class VersionBridgeFactory implements Factory<VersionRepository> {
  private final ServiceModule module;

  private final Factory<VersionService> serviceProvider;

  /**
   * Only stores references.
   */
  public VersionBridgeFactory(ServiceModule module, Factory<VersionService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public VersionRepository get() {
    // The VersionService is looked up again on every call.
    return proxyVersionBridge(module, serviceProvider.get());
  }

  public static VersionBridgeFactory create(ServiceModule module,
      Factory<VersionService> serviceProvider) {
    return new VersionBridgeFactory(module, serviceProvider);
  }

  /**
   * Makes the same module call, given an existing VersionService.
   */
  public static VersionRepository proxyVersionBridge(ServiceModule instance,
      VersionService service) {
    return Preconditions.e(instance.createVersionRepository(service));
  }
}
