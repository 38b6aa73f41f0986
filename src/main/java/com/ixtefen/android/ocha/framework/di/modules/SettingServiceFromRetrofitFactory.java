/*
 * Creates a SettingService from Retrofit through ServiceModule.createSettingService, the
 * ServiceModule counterpart of SettingServiceFactory's ServiceModule2 route. get() fetches
 * Retrofit and delegates to the static provideSettingServiceFromRetrofit, which null-checks the
 * result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class SettingServiceFromRetrofitFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SettingServiceFromRetrofitFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static SettingServiceFromRetrofitFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new SettingServiceFromRetrofitFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException if createSettingService returns null; callable without a factory
   * instance.
   */
  public static SettingService provideSettingServiceFromRetrofit(ServiceModule module,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createSettingService(retrofit));
  }

  @Override
  public SettingService get() {
    // No instance is stored, so each call repeats both steps.
    return provideSettingServiceFromRetrofit(module, retrofitProvider.get());
  }
}
