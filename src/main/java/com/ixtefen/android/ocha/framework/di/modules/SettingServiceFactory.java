/*
 * Creates a SettingService from Retrofit through ServiceModule2.provideSettingService. get()
 * resolves Retrofit from retrofitProvider and calls the static provideSettingService, which throws
 * on a null result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class SettingServiceFactory
    implements Provider {
  private final ServiceModule2 module;

  private final Provider<Retrofit> retrofitProvider;

  public SettingServiceFactory(ServiceModule2 module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static SettingServiceFactory create(ServiceModule2 module, Provider<Retrofit> retrofitProvider) {
    return new SettingServiceFactory(module, retrofitProvider);
  }

  /**
   * Dagger's Preconditions turns a null from provideSettingService into a NullPointerException.
   */
  public static SettingService provideSettingService(ServiceModule2 module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideSettingService(retrofit));
  }

  @Override
  public SettingService get() {
    // Retrofit is looked up and the module asked again on every call.
    return provideSettingService(module, retrofitProvider.get());
  }
}
