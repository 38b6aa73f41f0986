/*
 * Supplies a LoginVerifier by passing a SubscriptionService to
 * ServiceModule.createSubscriptionRepository. The SubscriptionService provider has the type
 * SubscriptionServiceFactory implements. The service is fetched only when get() runs, and the
 * factory keeps no built verifier.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.solvivo.login.LoginVerifier;

import com.ixtefen.android.ocha.framework.service.solvivo.SubscriptionService;

public final class SubscriptionRepositoryFactory implements dagger.internal.Factory<LoginVerifier> {
  private final ServiceModule component;

  /**
   * Source of the SubscriptionService, queried once per get() call.
   */
  private final dagger.internal.Factory<SubscriptionService> subscriptionServiceProvider;

  public SubscriptionRepositoryFactory(ServiceModule component,
      dagger.internal.Factory<SubscriptionService> subscriptionServiceProvider) {
    this.component = component;
    this.subscriptionServiceProvider = subscriptionServiceProvider;
  }

  public static SubscriptionRepositoryFactory create(ServiceModule component,
      dagger.internal.Factory<SubscriptionService> subscriptionServiceProvider) {
    return new SubscriptionRepositoryFactory(component, subscriptionServiceProvider);
  }

  public static LoginVerifier provideSubscriptionRepository(ServiceModule component,
      SubscriptionService subscriptionService) {
    // The module's LoginVerifier passes through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createSubscriptionRepository(subscriptionService));
  }

  @Override
  public LoginVerifier get() {
    // Every request triggers a fresh provider lookup and a fresh module call.
    return provideSubscriptionRepository(component, subscriptionServiceProvider.get());
  }
}
