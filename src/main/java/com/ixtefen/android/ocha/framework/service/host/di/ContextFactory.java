/*
 * Dagger factory for the Context held by AppModule.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;

@SuppressWarnings("rawtypes")
public final class ContextFactory implements dagger.internal.Factory {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        // Returns the same Context that was passed to the AppModule constructor on every call; a
        // null one throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideContext());
    }
}
