/*
 * Supplies an ItemModifierService, the input type of ItemModifierBridgeFactory, by passing the
 * provided Retrofit to ServiceModule.createItemModifierService on each get().
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class ItemModifierServiceFactory implements Factory<ItemModifierService> {
  private final ServiceModule module;

  private final Factory<Retrofit> retrofitProvider;

  /**
   * Stores the module and the Retrofit provider; nothing is created yet.
   */
  public ItemModifierServiceFactory(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ItemModifierService get() {
    // The provider is asked for a Retrofit on every call, and the service is not kept.
    return proxyItemModifierService(module, retrofitProvider.get());
  }

  public static ItemModifierServiceFactory create(ServiceModule module,
      Factory<Retrofit> retrofitProvider) {
    return new ItemModifierServiceFactory(module, retrofitProvider);
  }

  /**
   * Direct call path when a Retrofit is already held.
   */
  public static ItemModifierService proxyItemModifierService(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.e(instance.createItemModifierService(retrofit));
  }
}
