/*
 * Supplies a CartStore, the type AppBridgeFactory takes, built by
 * ServiceModule2.provideServiceBridge from a HostInfoController, a GCache and a Gson pulled from
 * providers on every get(). The module method wraps these in a HostInfoSyncRepository.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.cart.host.HostInfoController;
import app.repository.CartStore;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import cache.GCache;

public final class ServiceBridgeFactory implements Factory<CartStore> {
  private final ServiceModule2 module;

  private final Factory<HostInfoController> aProvider;

  private final Factory<GCache> bProvider;

  private final Factory<Gson> gsonProvider;

  /**
   * Only stores the module and the three providers.
   */
  public ServiceBridgeFactory(ServiceModule2 module,
      Factory<HostInfoController> aProvider, Factory<GCache> bProvider,
      Factory<Gson> gsonProvider) {
    this.module = module;
    this.aProvider = aProvider;
    this.bProvider = bProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CartStore get() {
    // Resolution order is HostInfoController, then GCache, then Gson; none of them is kept after
    // the call.
    return proxyServiceBridge(module, aProvider.get(), bProvider.get(), gsonProvider.get());
  }

  public static ServiceBridgeFactory create(ServiceModule2 module,
      Factory<HostInfoController> aProvider, Factory<GCache> bProvider,
      Factory<Gson> gsonProvider) {
    return new ServiceBridgeFactory(module, aProvider, bProvider, gsonProvider);
  }

  /**
   * Makes the same module call for callers that already hold all three values.
   */
  public static CartStore proxyServiceBridge(ServiceModule2 instance,
      HostInfoController a, GCache b, Gson gson) {
    return Preconditions.e(instance.provideServiceBridge(a, b, gson));
  }
}
