/*
 * Supplies a PermissionService by handing the Retrofit from its provider to
 * ServiceModule.createPermissionService each time get() runs. The class holds no instance between
 * calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.permission.PermissionService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class PermissionServiceFactory implements Factory<PermissionService> {
  private final ServiceModule module;

  private final Factory<Retrofit> retrofitProvider;

  /**
   * Stores dependencies only; the Retrofit provider is not touched here.
   */
  public PermissionServiceFactory(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PermissionService get() {
    // A failure in the provider surfaces from this call, not from construction.
    return proxyPermissionService(module, retrofitProvider.get());
  }

  public static PermissionServiceFactory create(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    return new PermissionServiceFactory(module, retrofitProvider);
  }

  /**
   * Makes the same module call for a caller that already owns a Retrofit.
   */
  public static PermissionService proxyPermissionService(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.e(instance.createPermissionService(retrofit));
  }
}
