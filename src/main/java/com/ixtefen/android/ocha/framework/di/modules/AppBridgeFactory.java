/*
 * Builds a CartLookup on each get() by pulling a GCache, a Gson, a PrinterRegistry and a CartStore
 * from four providers and passing them to ServiceModule2.provideAppBridge, which wraps them in a
 * CartLookupImpl. Nothing is cached here, so every get() makes a new module call with fresh
 * provider results.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.cart5.CartLookup;
import app.repository.CartStore;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import setting.PrinterRegistry;
import cache.GCache;

public final class AppBridgeFactory implements Factory<CartLookup> {
  private final ServiceModule2 module;

  private final Factory<GCache> contextProvider;

  private final Factory<Gson> gsonProvider;

  private final Factory<PrinterRegistry> aProvider;

  private final Factory<CartStore> bProvider;

  /**
   * Only stores the providers; none of them is resolved until get() runs.
   */
  public AppBridgeFactory(ServiceModule2 module,
      Factory<GCache> contextProvider, Factory<Gson> gsonProvider,
      Factory<PrinterRegistry> aProvider, Factory<CartStore> bProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.aProvider = aProvider;
    this.bProvider = bProvider;
  }

  @Override
  public CartLookup get() {
    // Java evaluates arguments left to right, so the GCache provider is asked first and the
    // CartStore provider last; if an earlier provider throws, the later ones never run.
    return proxyAppBridge(module, contextProvider.get(), gsonProvider.get(), aProvider.get(), bProvider.get());
  }

  public static AppBridgeFactory create(ServiceModule2 module,
      Factory<GCache> contextProvider, Factory<Gson> gsonProvider,
      Factory<PrinterRegistry> aProvider, Factory<CartStore> bProvider) {
    return new AppBridgeFactory(module, contextProvider, gsonProvider, aProvider, bProvider);
  }

  /**
   * Static entry for callers that already hold all four values, so no provider is needed.
   */
  public static CartLookup proxyAppBridge(ServiceModule2 instance, GCache context, Gson gson,
      PrinterRegistry a, CartStore b) {
    return Preconditions.e(instance.provideAppBridge(context, gson, a, b));
  }
}
