/*
 * Builds an InventoryService from a Retrofit instance through
 * ServiceModule.createInventoryService. The Retrofit is fetched from the stored provider whenever
 * get() runs, and the factory keeps no service between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;

import retrofit2.Retrofit;

public final class InventoryServiceFactory implements dagger.internal.Factory<InventoryService> {
  private final ServiceModule component;

  private final dagger.internal.Factory<Retrofit> retrofitProvider;

  public InventoryServiceFactory(ServiceModule component, dagger.internal.Factory<Retrofit> retrofitProvider) {
    this.component = component;
    this.retrofitProvider = retrofitProvider;
  }

  public static InventoryServiceFactory create(ServiceModule component,
      dagger.internal.Factory<Retrofit> retrofitProvider) {
    return new InventoryServiceFactory(component, retrofitProvider);
  }

  public static InventoryService provideInventoryService(ServiceModule component, Retrofit retrofit) {
    // The created service is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createInventoryService(retrofit));
  }

  @Override
  public InventoryService get() {
    // The Retrofit is looked up anew on every call rather than once at construction.
    return provideInventoryService(component, retrofitProvider.get());
  }
}
