/*
 * Builds a CategoryService from the Retrofit instance given by retrofitProvider, through
 * ServiceModule.createCategoryService. get() fetches Retrofit and calls the static
 * provideCategoryService, which can also be used on its own with a module and Retrofit at hand.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.category.CategoryService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class CategoryServiceFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CategoryServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static CategoryServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new CategoryServiceFactory(module, retrofitProvider);
  }

  /**
   * A null from createCategoryService becomes a NullPointerException here instead of reaching the
   * caller.
   */
  public static CategoryService provideCategoryService(ServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createCategoryService(retrofit));
  }

  @Override
  public CategoryService get() {
    // No caching: every get() asks retrofitProvider and the module anew.
    return provideCategoryService(module, retrofitProvider.get());
  }
}
