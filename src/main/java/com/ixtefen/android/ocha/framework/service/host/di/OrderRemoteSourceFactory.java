/*
 * Dagger factory for the OrderRemoteSource that AppModule builds on Retrofit.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.order.repository.OrderRemoteSource;
import retrofit2.Retrofit;

/**
 * Uses the raw Factory type, hence the suppressed warning.
 */
@SuppressWarnings("rawtypes")
public final class OrderRemoteSourceFactory implements dagger.internal.Factory {
    private final AppModule module;
    private final dagger.internal.Factory<Retrofit> retrofitProvider;

    public OrderRemoteSourceFactory(AppModule module, dagger.internal.Factory<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static OrderRemoteSourceFactory create(AppModule module, dagger.internal.Factory<Retrofit> retrofitProvider) {
        return new OrderRemoteSourceFactory(module, retrofitProvider);
    }

    @Override
    public OrderRemoteSource get() {
        // Each call fetches a Retrofit, has it create an OrderService, and wraps that in a new
        // OrderRemoteSource; a null result throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createOrderRemoteSource(retrofitProvider.get()));
    }
}
