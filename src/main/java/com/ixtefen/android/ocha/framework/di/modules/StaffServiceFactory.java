/*
 * Builds a StaffService from Retrofit using ServiceModule.createStaffService. The Retrofit comes
 * from the stored provider each time get() runs, and the service is not cached here.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.staff.StaffService;

import retrofit2.Retrofit;

public final class StaffServiceFactory implements dagger.internal.Factory<StaffService> {
  private final ServiceModule component;

  private final dagger.internal.Factory<Retrofit> retrofitProvider;

  public StaffServiceFactory(ServiceModule component, dagger.internal.Factory<Retrofit> retrofitProvider) {
    this.component = component;
    this.retrofitProvider = retrofitProvider;
  }

  public static StaffServiceFactory create(ServiceModule component,
      dagger.internal.Factory<Retrofit> retrofitProvider) {
    return new StaffServiceFactory(component, retrofitProvider);
  }

  public static StaffService provideStaffService(ServiceModule component, Retrofit retrofit) {
    // The created service is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createStaffService(retrofit));
  }

  @Override
  public StaffService get() {
    // The Retrofit is resolved per call rather than at construction.
    return provideStaffService(component, retrofitProvider.get());
  }
}
