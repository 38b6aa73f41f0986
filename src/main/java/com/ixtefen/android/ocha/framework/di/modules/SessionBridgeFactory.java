/*
 * Builds a CashDrawerManager on each get() from an ItemRepository, a CartStateStore and a
 * BackgroundExecutor taken from providers, by calling ServiceModule.createPaymentProcessor. The
 * module method and the result type have different names, so trace by the call rather than by the
 * class name. No instance is kept.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.cart5.CartStateStore;
import cashdrawer.CashDrawerManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import executor.BackgroundExecutor;
import repository.ItemRepository;

public final class SessionBridgeFactory implements Factory<CashDrawerManager> {
  private final ServiceModule module;

  private final Factory<ItemRepository> aProvider;

  private final Factory<CartStateStore> bProvider;

  private final Factory<BackgroundExecutor> cProvider;

  /**
   * Stores the providers in the order that get() resolves them.
   */
  public SessionBridgeFactory(ServiceModule module,
      Factory<ItemRepository> aProvider, Factory<CartStateStore> bProvider,
      Factory<BackgroundExecutor> cProvider) {
    this.module = module;
    this.aProvider = aProvider;
    this.bProvider = bProvider;
    this.cProvider = cProvider;
  }

  @Override
  public CashDrawerManager get() {
    // Java evaluates left to right, so the order is ItemRepository, CartStateStore, then
    // BackgroundExecutor; a throw from the first lookup stops the other two.
    return proxySessionBridge(module, aProvider.get(), bProvider.get(), cProvider.get());
  }

  public static SessionBridgeFactory create(ServiceModule module,
      Factory<ItemRepository> aProvider, Factory<CartStateStore> bProvider,
      Factory<BackgroundExecutor> cProvider) {
    return new SessionBridgeFactory(module, aProvider, bProvider, cProvider);
  }

  /**
   * Direct call for callers holding all three values; the argument order must follow
   * createPaymentProcessor.
   */
  public static CashDrawerManager proxySessionBridge(ServiceModule instance,
      ItemRepository a, CartStateStore b, BackgroundExecutor c) {
    return Preconditions.e(instance.createPaymentProcessor(a, b, c));
  }
}
