/*
 * Supplies a ChainStoreService by passing the provided Retrofit to
 * ServiceModule.createChainStoreService on each get(). The class keeps no instance of its own.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.chainstore.ChainStoreService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class ChainStoreServiceFactory implements Factory<ChainStoreService> {
  private final ServiceModule module;

  private final Factory<Retrofit> retrofitProvider;

  /**
   * Holds the module and the Retrofit provider without resolving either one.
   */
  public ChainStoreServiceFactory(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChainStoreService get() {
    // Each call asks the provider for a Retrofit again.
    return proxyChainStoreService(module, retrofitProvider.get());
  }

  public static ChainStoreServiceFactory create(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    return new ChainStoreServiceFactory(module, retrofitProvider);
  }

  /**
   * Gives the same result as get() for callers that already own a Retrofit.
   */
  public static ChainStoreService proxyChainStoreService(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.e(instance.createChainStoreService(retrofit));
  }
}
