/*
 * Provides the GCache storage as a new GCacheImpl built from the given Context.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;

import cache.GCache;
import cache.GCacheImpl;

public class HostStorageModule {

    public GCache createStorage(Context context) {
        return new GCacheImpl(context);
    }
}
