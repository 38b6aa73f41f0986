package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.permission.PermissionService;
import dagger.internal.Preconditions;
import de.a_2;
import retrofit2.Retrofit;

/**
 * Supplies PermissionService through ServiceModule.createPermissionService, built from the
 * Retrofit the provider returns.
 */
public final class PermissionServiceFactory implements a_2<PermissionService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public PermissionServiceFactory(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PermissionService get() {
    // Retrofit is resolved on every call, and nothing is cached here.
    return proxyPermissionService(module, retrofitProvider.get());
  }

  public static PermissionServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new PermissionServiceFactory(module, retrofitProvider);
  }

  public static PermissionService proxyPermissionService(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.e(instance.createPermissionService(retrofit));
  }
}
