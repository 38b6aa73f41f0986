/*
 * Turns a TaxService into a TaxApi via ServiceModule.createTaxRepository. get() resolves the
 * service from taxServiceProvider and then calls the static provideTaxBinding, which rejects a
 * null result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.tax.TaxService;

import dagger.internal.Preconditions;
import inject.Provider;
import app.tax.TaxApi;

public final class TaxBindingFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<TaxService> taxServiceProvider;

  public TaxBindingFactory(ServiceModule module, Provider<TaxService> taxServiceProvider) {
    this.module = module;
    this.taxServiceProvider = taxServiceProvider;
  }

  public static TaxBindingFactory create(ServiceModule module, Provider<TaxService> taxServiceProvider) {
    return new TaxBindingFactory(module, taxServiceProvider);
  }

  /**
   * Dagger's Preconditions throws NullPointerException if createTaxRepository returns null.
   */
  public static TaxApi provideTaxBinding(ServiceModule module, TaxService taxService) {
    return Preconditions.checkNotNullFromProvides(module.createTaxRepository(taxService));
  }

  @Override
  public TaxApi get() {
    // Each get() fetches the service and calls the module again.
    return provideTaxBinding(module, taxServiceProvider.get());
  }
}
