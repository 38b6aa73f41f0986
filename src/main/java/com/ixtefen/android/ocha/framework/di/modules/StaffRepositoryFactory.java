/*
 * Supplies a StaffApi by passing a StaffService to ServiceModule.createStaffRepository. The
 * provider has the type StaffServiceFactory implements, Factory<StaffService>. The service is
 * looked up on every get(), and nothing built is kept in the factory.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.staff.StaffApi;

import com.ixtefen.android.ocha.framework.service.staff.StaffService;

public final class StaffRepositoryFactory implements dagger.internal.Factory<StaffApi> {
  private final ServiceModule component;

  private final dagger.internal.Factory<StaffService> staffServiceProvider;

  public StaffRepositoryFactory(ServiceModule component, dagger.internal.Factory<StaffService> staffServiceProvider) {
    this.component = component;
    this.staffServiceProvider = staffServiceProvider;
  }

  public static StaffRepositoryFactory create(ServiceModule component,
      dagger.internal.Factory<StaffService> staffServiceProvider) {
    return new StaffRepositoryFactory(component, staffServiceProvider);
  }

  public static StaffApi provideStaffRepository(ServiceModule component,
      StaffService staffService) {
    // The repository from the module goes through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createStaffRepository(staffService));
  }

  @Override
  public StaffApi get() {
    // Each call resolves the StaffService first, then asks the module for a new StaffApi.
    return provideStaffRepository(component, staffServiceProvider.get());
  }
}
