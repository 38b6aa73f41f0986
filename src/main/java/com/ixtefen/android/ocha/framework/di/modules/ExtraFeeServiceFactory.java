/*
 * Creates an ExtraFeeService from the Retrofit given by retrofitProvider, through
 * ServiceModule.createExtraFeeService. get() fetches Retrofit and delegates to the static
 * provideExtraFeeService, which refuses a null result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class ExtraFeeServiceFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ExtraFeeServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ExtraFeeServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ExtraFeeServiceFactory(module, retrofitProvider);
  }

  /**
   * A null returned by createExtraFeeService surfaces as a NullPointerException here.
   */
  public static ExtraFeeService provideExtraFeeService(ServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createExtraFeeService(retrofit));
  }

  @Override
  public ExtraFeeService get() {
    // Nothing is cached, so each get() repeats the Retrofit lookup and module call.
    return provideExtraFeeService(module, retrofitProvider.get());
  }
}
