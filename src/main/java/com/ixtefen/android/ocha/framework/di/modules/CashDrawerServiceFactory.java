package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import dagger.internal.Preconditions;
import de.a_2;
import retrofit2.Retrofit;

/**
 * Supplies CashDrawerService through ServiceModule.createCashDrawerService.
 * CashDrawerBridgeFactory takes this type as its input.
 */
public final class CashDrawerServiceFactory implements a_2<CashDrawerService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public CashDrawerServiceFactory(ServiceModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CashDrawerService get() {
    // Nothing is cached here: each call resolves Retrofit and calls the module again.
    return proxyCashDrawerService(module, retrofitProvider.get());
  }

  public static CashDrawerServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new CashDrawerServiceFactory(module, retrofitProvider);
  }

  public static CashDrawerService proxyCashDrawerService(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.e(instance.createCashDrawerService(retrofit));
  }
}
