/*
 * Dagger factory that yields the Retrofit-backed CartService from AppModule.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.ixtefen.android.ocha.framework.service.cart.CartService;
import retrofit2.Retrofit;

/**
 * Uses the raw Factory type, hence the suppressed warning.
 */
@SuppressWarnings("rawtypes")
public final class CartServiceFactory implements dagger.internal.Factory {
    private final AppModule module;
    private final dagger.internal.Factory<Retrofit> retrofitProvider;

    public CartServiceFactory(AppModule module, dagger.internal.Factory<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static CartServiceFactory create(AppModule module, dagger.internal.Factory<Retrofit> retrofitProvider) {
        return new CartServiceFactory(module, retrofitProvider);
    }

    @Override
    public CartService get() {
        // Each call takes a Retrofit from the provider and has it create a fresh CartService
        // proxy; a null return throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createCartService(retrofitProvider.get()));
    }
}
