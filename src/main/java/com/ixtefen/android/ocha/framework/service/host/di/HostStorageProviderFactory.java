/*
 * Dagger factory producing the GCache storage: get takes a Context from its provider and asks
 * HostStorageModule for a new storage, and the static provide method rejects a null result with a
 * NullPointerException.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;

import cache.GCache;

@SuppressWarnings("rawtypes")
public final class HostStorageProviderFactory implements dagger.internal.Factory {

    private final HostStorageModule module;

    private final dagger.internal.Factory<Context> contextProvider;

    public HostStorageProviderFactory(HostStorageModule module, dagger.internal.Factory<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static HostStorageProviderFactory create(HostStorageModule module, dagger.internal.Factory<Context> contextProvider) {
        return new HostStorageProviderFactory(module, contextProvider);
    }

    public static GCache provideStorage(HostStorageModule instance, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createStorage(context));
    }

    @Override
    public GCache get() {
        // Each call goes back to the module, which constructs a new GCacheImpl.
        return provideStorage(module, contextProvider.get());
    }
}
