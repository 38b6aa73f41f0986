package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import event.AppEventBus;

import inject.DependencyProvider;

import presenter.HostConnection;

/**
 * Supplies a HostConnection via provideSyncRepository. The AppEventBus is fetched on every get(),
 * and no connection is cached here.
 */
public final class NetworkInterceptorFactory implements DependencyProvider {
    private final NetworkModule module;

    private final DependencyProvider<AppEventBus> provider;

    public NetworkInterceptorFactory(NetworkModule module, DependencyProvider<AppEventBus> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static NetworkInterceptorFactory create(NetworkModule module, DependencyProvider<AppEventBus> provider) {
        return new NetworkInterceptorFactory(module, provider);
    }

    /**
     * A null from provideSyncRepository throws NullPointerException rather than being injected.
     */
    public static HostConnection provideNetworkInterceptor(NetworkModule module, AppEventBus eventBus) {
        return Preconditions.checkNotNullFromProvides(module.provideSyncRepository(eventBus));
    }

    @Override
    public HostConnection get() {
        return provideNetworkInterceptor(this.module, this.provider.get());
    }
}
