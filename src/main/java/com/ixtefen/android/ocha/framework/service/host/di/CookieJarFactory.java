package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;

@SuppressWarnings("rawtypes")
public final class CookieJarFactory implements de.a_2 {
    private final HostNetworkModule module;
    private final de.a_2<Context> contextProvider;

    public CookieJarFactory(HostNetworkModule module, de.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static CookieJarFactory create(HostNetworkModule module, de.a_2<Context> contextProvider) {
        return new CookieJarFactory(module, contextProvider);
    }

    @Override
    public ClearableCookieJar get() {
        return dagger.internal.b_2.e(module.createCookieJar(contextProvider.get()));
    }
}
