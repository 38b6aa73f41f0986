/*
 * Supplies a CashDrawerService by handing the provided Retrofit to
 * ServiceModule.createCashDrawerService on each get(). Its type matches the service provider that
 * CashDrawerBridgeFactory takes.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class CashDrawerServiceFactory implements Factory<CashDrawerService> {
  private final ServiceModule module;

  private final Factory<Retrofit> retrofitProvider;

  public CashDrawerServiceFactory(ServiceModule module, Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CashDrawerService get() {
    // Does one Retrofit lookup per call, and the result is not stored.
    return proxyCashDrawerService(module, retrofitProvider.get());
  }

  public static CashDrawerServiceFactory create(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    return new CashDrawerServiceFactory(module, retrofitProvider);
  }

  /**
   * Direct path for callers that already hold a Retrofit.
   */
  public static CashDrawerService proxyCashDrawerService(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.e(instance.createCashDrawerService(retrofit));
  }
}
