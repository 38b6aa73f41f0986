/*
 * Builds ItemSetSync objects for dependency injection from four providers: an EventBus, a
 * CartRepository, a BackgroundExecutor and a SchedulerProvider. The providers are stored at
 * construction. Each get call asks every provider for a value and passes the four values, in that
 * order, to newInstance, which calls the ItemSetSync constructor. create is a static shortcut for
 * the constructor, and newInstance can be called directly when the dependencies are already at
 * hand.
 */
package app.factory;

import inject.Provider;

import app.event.EventBus;

import cart.repository.CartRepository;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class ItemSetSyncFactory implements Provider {

    private final Provider<EventBus> configProvider;
    private final Provider<CartRepository> dataProvider;
    private final Provider<BackgroundExecutor> storeProvider;
    private final Provider<SchedulerProvider> contextProvider;

    public ItemSetSyncFactory(Provider<EventBus> configProvider,
                              Provider<CartRepository> dataProvider,
                              Provider<BackgroundExecutor> storeProvider,
                              Provider<SchedulerProvider> contextProvider) {
        this.configProvider = configProvider;
        this.dataProvider = dataProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ItemSetSync get() {
        // A new ItemSetSync is built on every call, and the providers are asked again each time.
        return newInstance(configProvider.get(), dataProvider.get(),
                storeProvider.get(), contextProvider.get());
    }

    public static ItemSetSyncFactory create(
            Provider<EventBus> configProvider,
            Provider<CartRepository> dataProvider,
            Provider<BackgroundExecutor> storeProvider,
            Provider<SchedulerProvider> contextProvider) {
        return new ItemSetSyncFactory(
                configProvider, dataProvider, storeProvider, contextProvider);
    }

    public static ItemSetSync newInstance(
            EventBus config, CartRepository data, BackgroundExecutor store,
            SchedulerProvider context) {
        return new ItemSetSync(config, data, store, context);
    }
}
