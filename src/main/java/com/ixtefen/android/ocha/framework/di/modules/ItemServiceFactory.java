/*
 * Builds an ItemService from the Retrofit supplied by retrofitProvider through
 * ServiceModule.createItemService. get() resolves Retrofit and delegates to the static
 * provideItemService, which null-checks the result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.item.ItemService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class ItemServiceFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ItemServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ItemServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ItemServiceFactory(module, retrofitProvider);
  }

  /**
   * Dagger's Preconditions turns a null from createItemService into a NullPointerException.
   */
  public static ItemService provideItemService(ServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createItemService(retrofit));
  }

  @Override
  public ItemService get() {
    // Each get() repeats the Retrofit lookup and module call.
    return provideItemService(module, retrofitProvider.get());
  }
}
