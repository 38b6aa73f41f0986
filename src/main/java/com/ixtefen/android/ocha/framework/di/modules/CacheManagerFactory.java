/*
 * Supplies a GCache built by CoreModule.provideCacheHelper from an Application. get() resolves the
 * Application through its provider on every call and hands both to the static method, so this
 * class never caches a cache instance.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import cache.GCache;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

public final class CacheManagerFactory implements DependencyProvider {
    private final CoreModule module;

    private final DependencyProvider<Application> applicationProvider;

    public CacheManagerFactory(CoreModule module, DependencyProvider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static CacheManagerFactory create(CoreModule module,
            DependencyProvider<Application> applicationProvider) {
        return new CacheManagerFactory(module, applicationProvider);
    }

    /**
     * Throws NullPointerException if the module returns null, so callers never receive a null
     * cache.
     */
    public static GCache provideCacheManager(CoreModule module, Application application) {
        return Preconditions.checkNotNullFromProvides(module.provideCacheHelper(application));
    }

    @Override
    public GCache get() {
        return provideCacheManager(this.module, this.applicationProvider.get());
    }
}
