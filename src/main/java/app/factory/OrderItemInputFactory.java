/*
 * Stores the providers given to its constructor or to create. On each get it pulls one EventBus,
 * CartRepository, BackgroundExecutor and SchedulerProvider and hands them to newInstance.
 * newInstance calls the ModOptionSync constructor with the arguments in that same order, so it can
 * also be used without providers when the four objects already exist. No result is cached, and
 * each get yields a new object.
 */
package app.factory;

import inject.Provider;

import app.event.EventBus;

import cart.repository.CartRepository;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

/**
 * Builds ModOptionSync from four providers and implements the raw Provider type.
 */
public final class OrderItemInputFactory implements Provider {

    private final Provider<EventBus> configProvider;
    private final Provider<CartRepository> dataProvider;
    private final Provider<BackgroundExecutor> storeProvider;
    private final Provider<SchedulerProvider> contextProvider;

    public OrderItemInputFactory(Provider<EventBus> configProvider,
                                 Provider<CartRepository> dataProvider,
                                 Provider<BackgroundExecutor> storeProvider,
                                 Provider<SchedulerProvider> contextProvider) {
        this.configProvider = configProvider;
        this.dataProvider = dataProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ModOptionSync get() {
        // The providers are read left to right, once each, before the ModOptionSync is built.
        return newInstance(configProvider.get(), dataProvider.get(),
                storeProvider.get(), contextProvider.get());
    }

    public static OrderItemInputFactory create(
            Provider<EventBus> configProvider,
            Provider<CartRepository> dataProvider,
            Provider<BackgroundExecutor> storeProvider,
            Provider<SchedulerProvider> contextProvider) {
        return new OrderItemInputFactory(
                configProvider, dataProvider, storeProvider, contextProvider);
    }

    public static ModOptionSync newInstance(
            EventBus config, CartRepository data, BackgroundExecutor store,
            SchedulerProvider context) {
        return new ModOptionSync(config, data, store, context);
    }
}
