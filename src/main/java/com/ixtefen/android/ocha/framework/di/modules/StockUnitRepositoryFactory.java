/*
 * Connects ServiceModule.createStockUnitRepository to the injection graph. get() resolves a
 * Retrofit, and the static method returns the module's result, rejecting null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

import retrofit2.Retrofit;

import stockunit.StockUnitSource;

/**
 * Supplies a StockUnitSource. Its StockUnitService proxy is created inside the module from the
 * Retrofit fetched per get().
 */
public final class StockUnitRepositoryFactory implements DependencyProvider {
    private final ServiceModule module;

    private final DependencyProvider<Retrofit> retrofitProvider;

    public StockUnitRepositoryFactory(ServiceModule module, DependencyProvider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static StockUnitRepositoryFactory create(ServiceModule module,
            DependencyProvider<Retrofit> retrofitProvider) {
        return new StockUnitRepositoryFactory(module, retrofitProvider);
    }

    /**
     * Throws NullPointerException if the module returns null.
     */
    public static StockUnitSource provideStockUnitRepository(ServiceModule module,
            Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.createStockUnitRepository(retrofit));
    }

    @Override
    public StockUnitSource get() {
        // The module builds a new StockUnitService proxy and a new StockUnitSource on each call,
        // so every get() returns a different source object.
        return provideStockUnitRepository(this.module, this.retrofitProvider.get());
    }
}
