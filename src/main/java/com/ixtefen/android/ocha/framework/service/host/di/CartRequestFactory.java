/*
 * Dagger factory that builds a CartRequest from AppModule and a CartService factory.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import cart.datastore.CartRequest;
import com.ixtefen.android.ocha.framework.service.cart.CartService;

/**
 * Implements the raw Factory type, and this annotation silences that warning.
 */
@SuppressWarnings("rawtypes")
public final class CartRequestFactory implements dagger.internal.Factory {
    private final AppModule module;
    private final dagger.internal.Factory<CartService> cartServiceProvider;

    public CartRequestFactory(AppModule module, dagger.internal.Factory<CartService> cartServiceProvider) {
        this.module = module;
        this.cartServiceProvider = cartServiceProvider;
    }

    public static CartRequestFactory create(AppModule module, dagger.internal.Factory<CartService> cartServiceProvider) {
        return new CartRequestFactory(module, cartServiceProvider);
    }

    @Override
    public CartRequest get() {
        // Each call asks the provider for a CartService, which AppModule wraps in a new
        // CartRequest; a null result throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createCartRequest(cartServiceProvider.get()));
    }
}
