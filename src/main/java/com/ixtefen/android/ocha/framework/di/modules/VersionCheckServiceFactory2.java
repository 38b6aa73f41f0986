/*
 * Builds a VersionCheckService from Retrofit through ServiceModule2.provideVersionCheckService. It
 * is the only Retrofit-based factory here built on ServiceModule2 rather than ServiceModule or
 * NetworkModule. The Retrofit is read from the stored provider per call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

import retrofit2.Retrofit;

public final class VersionCheckServiceFactory2 implements dagger.internal.Factory<VersionCheckService> {
  private final ServiceModule2 component;

  private final dagger.internal.Factory<Retrofit> retrofitProvider;

  public VersionCheckServiceFactory2(ServiceModule2 component,
      dagger.internal.Factory<Retrofit> retrofitProvider) {
    this.component = component;
    this.retrofitProvider = retrofitProvider;
  }

  public static VersionCheckServiceFactory2 create(ServiceModule2 component,
      dagger.internal.Factory<Retrofit> retrofitProvider) {
    return new VersionCheckServiceFactory2(component, retrofitProvider);
  }

  public static VersionCheckService provideVersionCheckService(ServiceModule2 component, Retrofit retrofit) {
    // The service the module returns is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.provideVersionCheckService(retrofit));
  }

  @Override
  public VersionCheckService get() {
    // The Retrofit is resolved on each request, and no built service is kept.
    return provideVersionCheckService(component, retrofitProvider.get());
  }
}
