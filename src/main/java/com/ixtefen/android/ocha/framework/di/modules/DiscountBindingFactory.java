/*
 * Wraps a DiscountService into a DiscountApi through ServiceModule.createDiscountRepository. get()
 * resolves the service from discountServiceProvider before calling the static
 * provideDiscountBinding, which rejects a null result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.discount.DiscountService;

import dagger.internal.Preconditions;
import app.discount.DiscountApi;
import inject.Provider;

public final class DiscountBindingFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<DiscountService> discountServiceProvider;

  public DiscountBindingFactory(ServiceModule module, Provider<DiscountService> discountServiceProvider) {
    this.module = module;
    this.discountServiceProvider = discountServiceProvider;
  }

  public static DiscountBindingFactory create(ServiceModule module, Provider<DiscountService> discountServiceProvider) {
    return new DiscountBindingFactory(module, discountServiceProvider);
  }

  /**
   * Usable without a factory instance when a module and service are already in hand; a null from
   * createDiscountRepository raises NullPointerException.
   */
  public static DiscountApi provideDiscountBinding(ServiceModule module,
      DiscountService discountService) {
    return Preconditions.checkNotNullFromProvides(module.createDiscountRepository(discountService));
  }

  @Override
  public DiscountApi get() {
    // No instance is kept; each get() fetches the service and calls the module again.
    return provideDiscountBinding(module, discountServiceProvider.get());
  }
}
