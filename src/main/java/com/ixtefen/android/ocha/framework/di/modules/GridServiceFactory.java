/*
 * Turns a Retrofit instance into a GridService through ServiceModule.createGridService. The
 * Retrofit comes from the stored provider each time get() runs, and no service is cached here.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.grid.GridService;

import retrofit2.Retrofit;

public final class GridServiceFactory implements dagger.internal.Factory<GridService> {
  private final ServiceModule component;

  private final dagger.internal.Factory<Retrofit> retrofitProvider;

  public GridServiceFactory(ServiceModule component, dagger.internal.Factory<Retrofit> retrofitProvider) {
    this.component = component;
    this.retrofitProvider = retrofitProvider;
  }

  public static GridServiceFactory create(ServiceModule component,
      dagger.internal.Factory<Retrofit> retrofitProvider) {
    return new GridServiceFactory(component, retrofitProvider);
  }

  public static GridService provideGridService(ServiceModule component, Retrofit retrofit) {
    // The module's GridService is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createGridService(retrofit));
  }

  @Override
  public GridService get() {
    // The Retrofit is resolved on each call, then handed straight to the static helper.
    return provideGridService(component, retrofitProvider.get());
  }
}
