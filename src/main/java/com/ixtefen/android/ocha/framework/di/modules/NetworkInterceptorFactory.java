/*
 * Connects NetworkModule.provideSyncRepository to the injection graph. get() passes the resolved
 * EventBus and the module to the static method, which callers may also use directly without a
 * provider.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.event.EventBus;

import inject.DependencyProvider;

import presenter.HostConnection;

/**
 * Supplies a HostConnection via provideSyncRepository. The EventBus is fetched on every get(),
 * and no connection is cached here.
 */
public final class NetworkInterceptorFactory implements DependencyProvider {
    /**
     * The same module instance serves every call.
     */
    private final NetworkModule module;

    private final DependencyProvider<EventBus> provider;

    public NetworkInterceptorFactory(NetworkModule module, DependencyProvider<EventBus> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static NetworkInterceptorFactory create(NetworkModule module, DependencyProvider<EventBus> provider) {
        return new NetworkInterceptorFactory(module, provider);
    }

    /**
     * Raises NullPointerException if the module returns null, so no null HostConnection is handed
     * out.
     */
    public static HostConnection provideNetworkInterceptor(NetworkModule module, EventBus eventBus) {
        return Preconditions.checkNotNullFromProvides(module.provideSyncRepository(eventBus));
    }

    @Override
    public HostConnection get() {
        return provideNetworkInterceptor(this.module, this.provider.get());
    }
}
