/*
 * Supplies Gson from NetworkModule.createGson, which takes no arguments, so the factory holds only
 * the module.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.google.gson.Gson;

public final class GsonFactory implements dagger.internal.Factory<Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  public static GsonFactory create(NetworkModule module) {
    return new GsonFactory(module);
  }

  public static Gson provideGson(NetworkModule module) {
    return dagger.internal.Preconditions.e(module.createGson());
  }

  @Override
  public Gson get() {
    // Each call reaches createGson again, and no Gson instance is kept here.
    return provideGson(module);
  }
}
