/*
 * Dagger factory for AppModule's event bus.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.event.EventBus;

@SuppressWarnings("rawtypes")
public final class EventBusFactory implements dagger.internal.Factory {
    private final AppModule module;

    public EventBusFactory(AppModule module) {
        this.module = module;
    }

    public static EventBusFactory create(AppModule module) {
        return new EventBusFactory(module);
    }

    @Override
    public EventBus get() {
        // AppModule creates a new RxEventBus on every call, so two calls give two separate buses.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideEventBus());
    }
}
