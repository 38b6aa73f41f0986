/*
 * Turns four injected providers into OptionIngredientSync objects. The constructor, or its static
 * alias create, keeps one provider each for the EventBus, CartRepository, BackgroundExecutor and
 * SchedulerProvider. get then fetches one value per provider, left to right, and newInstance
 * passes them in that order to the OptionIngredientSync constructor. newInstance on its own serves
 * callers that already hold the four objects.
 */
package app.factory;

import inject.Provider;

import app.event.EventBus;

import cart.repository.CartRepository;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class OptionIngredientSyncFactory implements Provider {

    /**
     * Supplies the EventBus, the first constructor argument.
     */
    private final Provider<EventBus> configProvider;
    private final Provider<CartRepository> dataProvider;
    private final Provider<BackgroundExecutor> storeProvider;
    private final Provider<SchedulerProvider> contextProvider;

    public OptionIngredientSyncFactory(Provider<EventBus> configProvider,
                                       Provider<CartRepository> dataProvider,
                                       Provider<BackgroundExecutor> storeProvider,
                                       Provider<SchedulerProvider> contextProvider) {
        this.configProvider = configProvider;
        this.dataProvider = dataProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public OptionIngredientSync get() {
        // Returns a fresh OptionIngredientSync per call; any reuse depends on what the providers
        // themselves return.
        return newInstance(configProvider.get(), dataProvider.get(),
                storeProvider.get(), contextProvider.get());
    }

    public static OptionIngredientSyncFactory create(
            Provider<EventBus> configProvider,
            Provider<CartRepository> dataProvider,
            Provider<BackgroundExecutor> storeProvider,
            Provider<SchedulerProvider> contextProvider) {
        return new OptionIngredientSyncFactory(
                configProvider, dataProvider, storeProvider, contextProvider);
    }

    public static OptionIngredientSync newInstance(
            EventBus config, CartRepository data, BackgroundExecutor store,
            SchedulerProvider context) {
        return new OptionIngredientSync(config, data, store, context);
    }
}
