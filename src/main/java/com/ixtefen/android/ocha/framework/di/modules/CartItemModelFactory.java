/*
 * Supplies a StagingCart from ServiceModule.createCartItemModel. That method takes no dependencies
 * and builds a new cart on each call, so every get() yields a separate instance.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

public final class CartItemModelFactory implements DependencyProvider {
    private final ServiceModule module;

    public CartItemModelFactory(ServiceModule module) {
        this.module = module;
    }

    public static CartItemModelFactory create(ServiceModule module) {
        return new CartItemModelFactory(module);
    }

    /**
     * Rejects a null from the module with NullPointerException.
     */
    public static StagingCart provideCartItemModel(ServiceModule module) {
        return Preconditions.checkNotNullFromProvides(module.createCartItemModel());
    }

    @Override
    public StagingCart get() {
        return provideCartItemModel(this.module);
    }
}
