package com.ixtefen.android.ocha.framework.di.modules;

import app.cart.host.HostInfoController;
import app.repository.CartStore;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import de.a_2;
import cache.GCache;

/**
 * Supplies CartStore through ServiceModule2.provideServiceBridge, which returns a new
 * HostInfoSyncRepository whose last three constructor arguments are null.
 */
public final class ServiceBridgeFactory implements a_2<CartStore> {
  private final ServiceModule2 module;

  private final a_2<HostInfoController> aProvider;

  private final a_2<GCache> bProvider;

  private final a_2<Gson> gsonProvider;

  public ServiceBridgeFactory(ServiceModule2 module,
      a_2<HostInfoController> aProvider, a_2<GCache> bProvider,
      a_2<Gson> gsonProvider) {
    this.module = module;
    this.aProvider = aProvider;
    this.bProvider = bProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CartStore get() {
    // Order matters: HostInfoController, then GCache, then Gson, as provideServiceBridge declares
    // them.
    return proxyServiceBridge(module, aProvider.get(), bProvider.get(), gsonProvider.get());
  }

  public static ServiceBridgeFactory create(ServiceModule2 module,
      a_2<HostInfoController> aProvider, a_2<GCache> bProvider,
      a_2<Gson> gsonProvider) {
    return new ServiceBridgeFactory(module, aProvider, bProvider, gsonProvider);
  }

  public static CartStore proxyServiceBridge(ServiceModule2 instance,
      HostInfoController a, GCache b, Gson gson) {
    return Preconditions.e(instance.provideServiceBridge(a, b, gson));
  }
}
