package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

import retrofit2.Retrofit;

/**
 * Supplies a ZendeVoService proxy. Each get() fetches a Retrofit and creates a new proxy, and
 * nothing is kept between calls.
 */
public final class ZendeVoServiceFactory implements DependencyProvider {
    private final ServiceModule module;

    private final DependencyProvider<Retrofit> retrofitProvider;

    public ZendeVoServiceFactory(ServiceModule module, DependencyProvider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ZendeVoServiceFactory create(ServiceModule module,
            DependencyProvider<Retrofit> retrofitProvider) {
        return new ZendeVoServiceFactory(module, retrofitProvider);
    }

    /**
     * A null proxy from createZendeVoService fails here with NullPointerException, not at first
     * use.
     */
    public static ZendeVoService provideZendeVoService(ServiceModule module,
            Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.createZendeVoService(retrofit));
    }

    @Override
    public ZendeVoService get() {
        return provideZendeVoService(this.module, this.retrofitProvider.get());
    }
}
