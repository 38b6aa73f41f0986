package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.solvivo.SubscriptionService;

import retrofit2.Retrofit;

/**
 * Supplies a SubscriptionService from ServiceModule.createSubscriptionService.
 * SubscriptionRepositoryFactory consumes it.
 */
public final class SubscriptionServiceFactory implements de.a_2<SubscriptionService> {
  private final ServiceModule component;

  private final de.a_2<Retrofit> retrofitProvider;

  public SubscriptionServiceFactory(ServiceModule component,
      de.a_2<Retrofit> retrofitProvider) {
    this.component = component;
    this.retrofitProvider = retrofitProvider;
  }

  public static SubscriptionServiceFactory create(ServiceModule component,
      de.a_2<Retrofit> retrofitProvider) {
    return new SubscriptionServiceFactory(component, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit instance.
   */
  public static SubscriptionService provideSubscriptionService(ServiceModule component,
      Retrofit retrofit) {
    return dagger.internal.Preconditions.e(component.createSubscriptionService(retrofit));
  }

  @Override
  public SubscriptionService get() {
    // The Retrofit is resolved on each call, so each get() runs the module method again.
    return provideSubscriptionService(component, retrofitProvider.get());
  }
}
