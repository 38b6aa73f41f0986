/*
 * Turns an ItemService into an ItemDataSource via ServiceModule.createItemRepository. get() first
 * obtains the service from itemServiceProvider, then calls the static provideItemBinding, which
 * checks the result for null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.item.ItemService;

import dagger.internal.Preconditions;
import inject.Provider;
import app.item.ItemDataSource;

public final class ItemBindingFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<ItemService> itemServiceProvider;

  public ItemBindingFactory(ServiceModule module, Provider<ItemService> itemServiceProvider) {
    this.module = module;
    this.itemServiceProvider = itemServiceProvider;
  }

  public static ItemBindingFactory create(ServiceModule module, Provider<ItemService> itemServiceProvider) {
    return new ItemBindingFactory(module, itemServiceProvider);
  }

  /**
   * Throws NullPointerException if createItemRepository returns null; callable directly with a
   * module and service.
   */
  public static ItemDataSource provideItemBinding(ServiceModule module, ItemService itemService) {
    return Preconditions.checkNotNullFromProvides(module.createItemRepository(itemService));
  }

  @Override
  public ItemDataSource get() {
    // The service is resolved again on every call, and no result is stored.
    return provideItemBinding(module, itemServiceProvider.get());
  }
}
