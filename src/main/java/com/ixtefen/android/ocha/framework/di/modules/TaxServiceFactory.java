/*
 * Builds a TaxService from Retrofit by calling ServiceModule.createTaxService. The Retrofit is
 * fetched from the stored provider whenever get() runs, and the factory retains no service.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.tax.TaxService;

import retrofit2.Retrofit;

public final class TaxServiceFactory implements dagger.internal.Factory<TaxService> {
  private final ServiceModule component;

  private final dagger.internal.Factory<Retrofit> retrofitProvider;

  public TaxServiceFactory(ServiceModule component, dagger.internal.Factory<Retrofit> retrofitProvider) {
    this.component = component;
    this.retrofitProvider = retrofitProvider;
  }

  public static TaxServiceFactory create(ServiceModule component,
      dagger.internal.Factory<Retrofit> retrofitProvider) {
    return new TaxServiceFactory(component, retrofitProvider);
  }

  public static TaxService provideTaxService(ServiceModule component, Retrofit retrofit) {
    // The module's TaxService is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createTaxService(retrofit));
  }

  @Override
  public TaxService get() {
    // Resolution happens per call, so the Retrofit used is whatever the provider returns at that
    // moment.
    return provideTaxService(component, retrofitProvider.get());
  }
}
