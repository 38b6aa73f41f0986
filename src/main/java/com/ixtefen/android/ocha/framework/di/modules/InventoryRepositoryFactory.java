/*
 * Supplies an InventoryApi by passing an InventoryService to
 * ServiceModule.createInventoryRepository. The service provider has the type
 * InventoryServiceFactory implements, Factory<InventoryService>. The service is resolved at
 * request time, and nothing built is stored in the factory.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.inventory.InventoryApi;

import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;

public final class InventoryRepositoryFactory implements dagger.internal.Factory<InventoryApi> {
  private final ServiceModule component;

  private final dagger.internal.Factory<InventoryService> inventoryServiceProvider;

  public InventoryRepositoryFactory(ServiceModule component,
      dagger.internal.Factory<InventoryService> inventoryServiceProvider) {
    this.component = component;
    this.inventoryServiceProvider = inventoryServiceProvider;
  }

  public static InventoryRepositoryFactory create(ServiceModule component,
      dagger.internal.Factory<InventoryService> inventoryServiceProvider) {
    return new InventoryRepositoryFactory(component, inventoryServiceProvider);
  }

  public static InventoryApi provideInventoryRepository(ServiceModule component,
      InventoryService inventoryService) {
    // The module's InventoryApi goes through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createInventoryRepository(inventoryService));
  }

  @Override
  public InventoryApi get() {
    // Each call fetches the InventoryService first, then asks the module for a repository built on
    // it.
    return provideInventoryRepository(component, inventoryServiceProvider.get());
  }
}
