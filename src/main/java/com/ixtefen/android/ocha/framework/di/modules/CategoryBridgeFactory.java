/*
 * Adapts a CategoryService provider into a source of CategoryRepository that other injected code
 * can request. No instance is held between calls, so each get() triggers a new module call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import category.CategoryRepository;
import com.ixtefen.android.ocha.framework.service.category.CategoryService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Supplies CategoryRepository from ServiceModule.createCategoryRepository, wrapping the
 * CategoryService the provider gives at call time.
 */
public final class CategoryBridgeFactory implements Factory<CategoryRepository> {
  private final ServiceModule module;

  private final Factory<CategoryService> serviceProvider;

  /**
   * Stores the provider only; it is not called here.
   */
  public CategoryBridgeFactory(ServiceModule module,
      Factory<CategoryService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CategoryRepository get() {
    // The CategoryService provider is queried once per get(), and its result goes straight to the
    // static helper below.
    return proxyCategoryBridge(module, serviceProvider.get());
  }

  public static CategoryBridgeFactory create(ServiceModule module,
      Factory<CategoryService> serviceProvider) {
    return new CategoryBridgeFactory(module, serviceProvider);
  }

  /**
   * Callable with an existing CategoryService when no provider is involved.
   */
  public static CategoryRepository proxyCategoryBridge(ServiceModule instance,
      CategoryService service) {
    return Preconditions.e(instance.createCategoryRepository(service));
  }
}
