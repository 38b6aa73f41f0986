/*
 * Builds a SubscriptionService from a Retrofit instance through
 * ServiceModule.createSubscriptionService. The Retrofit is drawn from the stored provider on each
 * get(), and no service is held between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.solvivo.SubscriptionService;

import retrofit2.Retrofit;

public final class SubscriptionServiceFactory implements dagger.internal.Factory<SubscriptionService> {
  private final ServiceModule component;

  private final dagger.internal.Factory<Retrofit> retrofitProvider;

  public SubscriptionServiceFactory(ServiceModule component,
      dagger.internal.Factory<Retrofit> retrofitProvider) {
    this.component = component;
    this.retrofitProvider = retrofitProvider;
  }

  public static SubscriptionServiceFactory create(ServiceModule component,
      dagger.internal.Factory<Retrofit> retrofitProvider) {
    return new SubscriptionServiceFactory(component, retrofitProvider);
  }

  public static SubscriptionService provideSubscriptionService(ServiceModule component,
      Retrofit retrofit) {
    // The service the module creates is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createSubscriptionService(retrofit));
  }

  @Override
  public SubscriptionService get() {
    // The Retrofit is looked up on every call, then passed to the static helper.
    return provideSubscriptionService(component, retrofitProvider.get());
  }
}
