/*
 * Supplies a VersionService, the type VersionBridgeFactory takes, by giving the provided Retrofit
 * to ServiceModule.createVersionService each time get() runs.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.version.VersionService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class VersionServiceFactory implements Factory<VersionService> {
  private final ServiceModule module;

  private final Factory<Retrofit> retrofitProvider;

  public VersionServiceFactory(ServiceModule module, Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VersionService get() {
    // The Retrofit is requested on every call, and nothing is stored.
    return proxyVersionService(module, retrofitProvider.get());
  }

  public static VersionServiceFactory create(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    return new VersionServiceFactory(module, retrofitProvider);
  }

  /**
   * Bypass for callers that already hold a Retrofit.
   */
  public static VersionService proxyVersionService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.e(instance.createVersionService(retrofit));
  }
}
