/*
 * Supplies a TableService proxy, created by ServiceModule.createTableService with Retrofit.create
 * from the Retrofit resolved on each get(). Nothing is kept between calls, so each call yields a
 * new proxy.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.table.TableService;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

import retrofit2.Retrofit;

public final class TableServiceFactory implements DependencyProvider {
    private final ServiceModule module;

    /**
     * Retrofit is the only dependency; the module needs no other input to create the proxy.
     */
    private final DependencyProvider<Retrofit> retrofitProvider;

    public TableServiceFactory(ServiceModule module, DependencyProvider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static TableServiceFactory create(ServiceModule module,
            DependencyProvider<Retrofit> retrofitProvider) {
        return new TableServiceFactory(module, retrofitProvider);
    }

    /**
     * Throws NullPointerException if the module returns null, so no null proxy is injected.
     */
    public static TableService provideTableService(ServiceModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.createTableService(retrofit));
    }

    @Override
    public TableService get() {
        return provideTableService(this.module, this.retrofitProvider.get());
    }
}
