/*
 * Creates ModSetSync instances for injection. It holds providers of an EventBus, a CartRepository,
 * a BackgroundExecutor and a SchedulerProvider. get reads one value from each provider and
 * forwards them to newInstance, whose argument order matches the ModSetSync constructor. The
 * static create only wraps the constructor, so callers may hold the factory itself or call
 * newInstance with objects they already have.
 */
package app.factory;

import inject.Provider;

import app.event.EventBus;

import cart.repository.CartRepository;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class ModSetSyncFactory implements Provider {

    private final Provider<EventBus> configProvider;
    private final Provider<CartRepository> dataProvider;
    private final Provider<BackgroundExecutor> storeProvider;
    private final Provider<SchedulerProvider> contextProvider;

    public ModSetSyncFactory(Provider<EventBus> configProvider,
                             Provider<CartRepository> dataProvider,
                             Provider<BackgroundExecutor> storeProvider,
                             Provider<SchedulerProvider> contextProvider) {
        this.configProvider = configProvider;
        this.dataProvider = dataProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ModSetSync get() {
        return newInstance(configProvider.get(), dataProvider.get(),
                storeProvider.get(), contextProvider.get());
    }

    public static ModSetSyncFactory create(
            Provider<EventBus> configProvider,
            Provider<CartRepository> dataProvider,
            Provider<BackgroundExecutor> storeProvider,
            Provider<SchedulerProvider> contextProvider) {
        return new ModSetSyncFactory(
                configProvider, dataProvider, storeProvider, contextProvider);
    }

    public static ModSetSync newInstance(
            EventBus config, CartRepository data, BackgroundExecutor store,
            SchedulerProvider context) {
        // Builds a separate ModSetSync on each call; no instance is cached here.
        return new ModSetSync(config, data, store, context);
    }
}
