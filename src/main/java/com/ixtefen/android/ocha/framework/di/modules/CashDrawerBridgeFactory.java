/*
 * Produces a CashDrawerApi on every get() by fetching a CashDrawerService from its provider and
 * passing it to ServiceModule.createCashDrawerRepository. Nothing is cached in this class.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import app.cashdrawer2.CashDrawerApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CashDrawerBridgeFactory implements Factory<CashDrawerApi> {
  private final ServiceModule module;

  private final Factory<CashDrawerService> serviceProvider;

  /**
   * Construction resolves nothing, so a failure in the service provider shows up only when get()
   * is called.
   */
  public CashDrawerBridgeFactory(ServiceModule module,
      Factory<CashDrawerService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CashDrawerApi get() {
    return proxyCashDrawerBridge(module, serviceProvider.get());
  }

  public static CashDrawerBridgeFactory create(ServiceModule module,
      Factory<CashDrawerService> serviceProvider) {
    return new CashDrawerBridgeFactory(module, serviceProvider);
  }

  /**
   * Makes the same module call as get(), for callers that supply the CashDrawerService themselves.
   */
  public static CashDrawerApi proxyCashDrawerBridge(ServiceModule instance,
      CashDrawerService service) {
    return Preconditions.e(instance.createCashDrawerRepository(service));
  }
}
