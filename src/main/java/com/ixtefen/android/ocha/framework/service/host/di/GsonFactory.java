/*
 * Dagger factory for the Gson that HostNetworkModule builds.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.google.gson.Gson;

@SuppressWarnings("rawtypes")
public final class GsonFactory implements dagger.internal.Factory {
    private final HostNetworkModule module;

    public GsonFactory(HostNetworkModule module) {
        this.module = module;
    }

    public static GsonFactory create(HostNetworkModule module) {
        return new GsonFactory(module);
    }

    @Override
    public Gson get() {
        // Calls the module on each get, with nothing cached here; a null Gson throws
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createGson());
    }
}
