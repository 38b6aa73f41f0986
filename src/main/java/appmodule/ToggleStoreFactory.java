/*
 * Builds a ToggleStore on each get by taking a HostConnection and an EventBus from their providers
 * and passing both to the module's provideToggleStore, whose result goes through Preconditions.e.
 * Nothing is cached here, so every get asks both providers and the module again.
 */
package appmodule;

import app.event.EventBus;
import dagger.internal.Preconditions;
import inject.Provider;
import presenter.HostConnection;
import presenter.ToggleStore;

/**
 * Supplies ToggleStore through AppModule.provideToggleStore.
 */
public final class ToggleStoreFactory implements Provider<ToggleStore> {
    private final AppModule module;
    private final javax.inject.Provider<HostConnection> hostConnectionProvider;
    private final javax.inject.Provider<EventBus> eventBusProvider;

    public ToggleStoreFactory(AppModule module, javax.inject.Provider<HostConnection> hostConnectionProvider,
            javax.inject.Provider<EventBus> eventBusProvider) {
        this.module = module;
        this.hostConnectionProvider = hostConnectionProvider;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Static builder with the same arguments as the constructor.
     */
    public static ToggleStoreFactory create(AppModule module, javax.inject.Provider<HostConnection> hostConnectionProvider,
            javax.inject.Provider<EventBus> eventBusProvider) {
        return new ToggleStoreFactory(module, hostConnectionProvider, eventBusProvider);
    }

    @Override
    public ToggleStore get() {
        // Java evaluates arguments left to right, so the host connection is fetched before the
        // event bus.
        return Preconditions.e(module.provideToggleStore(hostConnectionProvider.get(), eventBusProvider.get()));
    }
}
