/*
 * Produces PrintLogSyncUseCase objects for injection from five providers: a CartRepository, an
 * OrderRepository, a CartStateStore, a BackgroundExecutor and a SchedulerProvider. The constructor
 * and the static create only store the providers. get draws one value from each and passes them
 * through newInstance to the PrintLogSyncUseCase constructor. Nothing is cached, so each get
 * builds a new use case from whatever the providers return at that moment.
 */
package app.provider;

import inject.Provider;

import cart.CartRepository;

import app.order.OrderRepository;
import app.cart5.CartStateStore;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class PrintLogSyncUseCaseFactory implements Provider {

    /**
     * printerProvider supplies the CartRepository, deviceProvider the OrderRepository,
     * eventProvider the CartStateStore and settingsProvider the SchedulerProvider.
     */
    private final Provider<CartRepository> printerProvider;
    private final Provider<OrderRepository> deviceProvider;
    private final Provider<CartStateStore> eventProvider;
    private final Provider<BackgroundExecutor> storeProvider;
    private final Provider<SchedulerProvider> settingsProvider;

    public PrintLogSyncUseCaseFactory(Provider<CartRepository> printerProvider,
                                      Provider<OrderRepository> deviceProvider,
                                      Provider<CartStateStore> eventProvider,
                                      Provider<BackgroundExecutor> storeProvider,
                                      Provider<SchedulerProvider> settingsProvider) {
        this.printerProvider = printerProvider;
        this.deviceProvider = deviceProvider;
        this.eventProvider = eventProvider;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public PrintLogSyncUseCase get() {
        // Each provider's get runs once per call, left to right, before newInstance builds the use
        // case.
        return newInstance(printerProvider.get(), deviceProvider.get(),
                eventProvider.get(), storeProvider.get(), settingsProvider.get());
    }

    public static PrintLogSyncUseCaseFactory create(
            Provider<CartRepository> printerProvider,
            Provider<OrderRepository> deviceProvider,
            Provider<CartStateStore> eventProvider,
            Provider<BackgroundExecutor> storeProvider,
            Provider<SchedulerProvider> settingsProvider) {
        // Providers are stored as given without null checks; a null one surfaces only when get
        // dereferences it.
        return new PrintLogSyncUseCaseFactory(
                printerProvider, deviceProvider, eventProvider,
                storeProvider, settingsProvider);
    }

    /**
     * The order must match the constructor: CartRepository, OrderRepository, CartStateStore,
     * BackgroundExecutor, SchedulerProvider. Swapping two arguments of different types will not
     * compile, but the parameter names give no hint of the order.
     */
    public static PrintLogSyncUseCase newInstance(CartRepository printer,
                                                  OrderRepository device,
                                                  CartStateStore event,
                                                  BackgroundExecutor store,
                                                  SchedulerProvider settings) {
        return new PrintLogSyncUseCase(printer, device,
                event, store, settings);
    }
}
