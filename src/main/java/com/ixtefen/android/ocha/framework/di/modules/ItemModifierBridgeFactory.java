/*
 * Yields a TaxClient on every get() by giving an ItemModifierService from its provider to
 * ServiceModule.createItemModifierRepository. The result type is TaxClient even though the input
 * is an item-modifier service.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import itemmodifier.TaxClient;

public final class ItemModifierBridgeFactory implements Factory<TaxClient> {
  private final ServiceModule module;

  private final Factory<ItemModifierService> serviceProvider;

  /**
   * Keeps the provider unresolved until get() runs.
   */
  public ItemModifierBridgeFactory(ServiceModule module,
      Factory<ItemModifierService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TaxClient get() {
    return proxyItemModifierBridge(module, serviceProvider.get());
  }

  public static ItemModifierBridgeFactory create(ServiceModule module,
      Factory<ItemModifierService> serviceProvider) {
    return new ItemModifierBridgeFactory(module, serviceProvider);
  }

  /**
   * Static form of the same module call, for an ItemModifierService that is already built.
   */
  public static TaxClient proxyItemModifierBridge(ServiceModule instance,
      ItemModifierService service) {
    return Preconditions.e(instance.createItemModifierRepository(service));
  }
}
