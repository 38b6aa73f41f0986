/*
 * Supplies a VersionCheckService through ServiceModule.createVersionCheckService, passing the
 * provided Retrofit on each get(). It uses ServiceModule, while ServiceModule2 has its own
 * provideVersionCheckService for the same type.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class VersionCheckServiceFactory implements Factory<VersionCheckService> {
  private final ServiceModule module;

  private final Factory<Retrofit> retrofitProvider;

  /**
   * Keeps references only; the Retrofit is not resolved here.
   */
  public VersionCheckServiceFactory(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VersionCheckService get() {
    return proxyVersionCheckService(module, retrofitProvider.get());
  }

  public static VersionCheckServiceFactory create(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    return new VersionCheckServiceFactory(module, retrofitProvider);
  }

  /**
   * Direct path for a caller that already has a Retrofit.
   */
  public static VersionCheckService proxyVersionCheckService(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.e(instance.createVersionCheckService(retrofit));
  }
}
