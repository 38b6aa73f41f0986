/*
 * Produces a ModifierManager on each get() by passing a CartRepository and a BackgroundExecutor
 * from providers to ServiceModule.createChargeCalculator. The class name, the module method and
 * the result type each use a different term, so trace by the method call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import cart.repository.CartRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import executor.BackgroundExecutor;
import modifier.ModifierManager;

public final class ReportBridgeFactory implements Factory<ModifierManager> {
  private final ServiceModule module;

  private final Factory<CartRepository> aProvider;

  private final Factory<BackgroundExecutor> bProvider;

  /**
   * Stores both providers without resolving them.
   */
  public ReportBridgeFactory(ServiceModule module, Factory<CartRepository> aProvider,
      Factory<BackgroundExecutor> bProvider) {
    this.module = module;
    this.aProvider = aProvider;
    this.bProvider = bProvider;
  }

  @Override
  public ModifierManager get() {
    // The CartRepository is resolved before the BackgroundExecutor, following Java's left-to-right
    // argument order.
    return proxyReportBridge(module, aProvider.get(), bProvider.get());
  }

  public static ReportBridgeFactory create(ServiceModule module,
      Factory<CartRepository> aProvider, Factory<BackgroundExecutor> bProvider) {
    return new ReportBridgeFactory(module, aProvider, bProvider);
  }

  /**
   * Direct path when both dependencies are already in hand.
   */
  public static ModifierManager proxyReportBridge(ServiceModule instance,
      CartRepository a, BackgroundExecutor b) {
    return Preconditions.e(instance.createChargeCalculator(a, b));
  }
}
