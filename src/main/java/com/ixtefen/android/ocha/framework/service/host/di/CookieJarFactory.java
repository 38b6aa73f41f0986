/*
 * Dagger factory for the cookie jar, which HostNetworkModule builds from a Context.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;

@SuppressWarnings("rawtypes")
public final class CookieJarFactory implements dagger.internal.Factory {
    private final HostNetworkModule module;
    private final dagger.internal.Factory<Context> contextProvider;

    public CookieJarFactory(HostNetworkModule module, dagger.internal.Factory<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static CookieJarFactory create(HostNetworkModule module, dagger.internal.Factory<Context> contextProvider) {
        return new CookieJarFactory(module, contextProvider);
    }

    @Override
    public ClearableCookieJar get() {
        // Each call fetches a Context from its provider and asks the module for a jar. Nothing is
        // cached here, and a null return throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createCookieJar(contextProvider.get()));
    }
}
