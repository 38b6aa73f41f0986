/*
 * Builds a GCacheImpl over the Application, and a PushTokenManager from that cache and a
 * PushTokenRepository that is handed out as the SettingsStore; each call makes a new instance.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import cache.GCache;
import cache.GCacheImpl;
import notification.PushTokenRepository;
import pushsync.SettingsStore;
import push.PushTokenManager;

public class CoreModule {
    public GCache provideCacheHelper(Application application) {
        return new GCacheImpl(application);
    }

    public SettingsStore provideCartRepository(
            GCache gCache,
            PushTokenRepository pushTokenRepository
    ) {
        return new PushTokenManager(gCache, pushTokenRepository);
    }
}
