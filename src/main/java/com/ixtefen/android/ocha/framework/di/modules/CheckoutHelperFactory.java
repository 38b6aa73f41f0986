/*
 * Supplies a SettingsStore by passing a GCache and a PushTokenRepository to
 * CoreModule.provideCartRepository. Both dependencies come from providers given at construction
 * and are resolved again on every get(). This class holds no built instance.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import cache.GCache;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

import notification.PushTokenRepository;

import pushsync.SettingsStore;

public final class CheckoutHelperFactory implements DependencyProvider {
    private final CoreModule module;

    private final DependencyProvider<GCache> cacheProvider;

    private final DependencyProvider<PushTokenRepository> syncHelperProvider;

    public CheckoutHelperFactory(CoreModule module, DependencyProvider<GCache> cacheProvider,
            DependencyProvider<PushTokenRepository> syncHelperProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
        this.syncHelperProvider = syncHelperProvider;
    }

    public static CheckoutHelperFactory create(CoreModule module, DependencyProvider<GCache> cacheProvider,
            DependencyProvider<PushTokenRepository> syncHelperProvider) {
        return new CheckoutHelperFactory(module, cacheProvider, syncHelperProvider);
    }

    /**
     * Fails with NullPointerException when the module returns null, instead of letting a null
     * store reach callers.
     */
    public static SettingsStore provideCheckoutHelper(CoreModule module, GCache cache,
            PushTokenRepository syncHelper) {
        return Preconditions.checkNotNullFromProvides(module.provideCartRepository(cache, syncHelper));
    }

    @Override
    public SettingsStore get() {
        // Java evaluates arguments left to right, so the cache provider is always asked before the
        // push-token provider.
        return provideCheckoutHelper(this.module, this.cacheProvider.get(), this.syncHelperProvider.get());
    }
}
