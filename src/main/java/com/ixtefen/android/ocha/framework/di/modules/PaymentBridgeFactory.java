/*
 * Assembles a StatusSource from five upstream values through ServiceModule.createPaymentSession.
 * get() resolves a DetailSource, EventBus, GCache, Gson and Application from their providers, then
 * hands them to the static providePaymentBridge, which throws if the module returns null. Only the
 * module and providers are held, so each get() builds a new result from fresh lookups.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import cache.GCache;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import app.status.DetailSource;
import app.status.StatusSource;

public final class PaymentBridgeFactory
    implements Provider {
  private final ServiceModule module;

  /**
   * Field names differ from their types: posProvider supplies the DetailSource passed as
   * posSaleService, storeProvider the EventBus passed as messageBus, and shopProvider the GCache
   * passed as shopCache.
   */
  private final Provider<DetailSource> posProvider;

  private final Provider<EventBus> storeProvider;

  private final Provider<GCache> shopProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public PaymentBridgeFactory(ServiceModule module, Provider<DetailSource> posProvider,
      Provider<EventBus> storeProvider, Provider<GCache> shopProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.posProvider = posProvider;
    this.storeProvider = storeProvider;
    this.shopProvider = shopProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static PaymentBridgeFactory create(ServiceModule module, Provider<DetailSource> posProvider,
      Provider<EventBus> storeProvider, Provider<GCache> shopProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new PaymentBridgeFactory(module, posProvider, storeProvider, shopProvider, gsonProvider, applicationProvider);
  }

  /**
   * Arguments go to createPaymentSession in the same order they arrive; a null result becomes a
   * NullPointerException.
   */
  public static StatusSource providePaymentBridge(ServiceModule module, DetailSource posSaleService,
      EventBus messageBus, GCache shopCache, Gson gson, Application context) {
    return Preconditions
        .checkNotNullFromProvides(module.createPaymentSession(posSaleService, messageBus, shopCache, gson, context));
  }

  @Override
  public StatusSource get() {
    // Java evaluates these get() calls left to right, so providers are pulled in the order
    // DetailSource, EventBus, GCache, Gson, Application before the module runs.
    return providePaymentBridge(module, posProvider.get(), storeProvider.get(), shopProvider.get(), gsonProvider.get(), applicationProvider.get());
  }
}
