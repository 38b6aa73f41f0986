package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;
import dagger.internal.Preconditions;
import de.a_2;
import retrofit2.Retrofit;

/**
 * Supplies ItemModifierService through ServiceModule.createItemModifierService.
 * ItemModifierBridgeFactory takes this type as its input.
 */
public final class ItemModifierServiceFactory implements a_2<ItemModifierService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public ItemModifierServiceFactory(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ItemModifierService get() {
    // Retrofit is fetched on every call, and the service returned is not kept here.
    return proxyItemModifierService(module, retrofitProvider.get());
  }

  public static ItemModifierServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new ItemModifierServiceFactory(module, retrofitProvider);
  }

  public static ItemModifierService proxyItemModifierService(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.e(instance.createItemModifierService(retrofit));
  }
}
