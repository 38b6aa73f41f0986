/*
 * Each get calls AppModule.provideEventBus, which creates a new RxEventBus, so two calls give two
 * separate buses.
 */
package appmodule;

import app.event.EventBus;

import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Supplies EventBus through AppModule.provideEventBus.
 */
public final class EventBusFactory implements Provider<EventBus> {
    private final AppModule module;

    public EventBusFactory(AppModule module) {
        this.module = module;
    }

    public static EventBusFactory create(AppModule module) {
        return new EventBusFactory(module);
    }

    @Override
    public EventBus get() {
        return Preconditions.e(module.provideEventBus());
    }
}
