/*
 * Supplies a CartStore from six dependencies. get() resolves the host info controller, Gson,
 * GCache, host connection, event bus and Startable providers in that order. It hands them, with
 * the stored module, to the static provide(), which calls AppModule.provideCartStore and returns
 * the result through Preconditions.e. Nothing is resolved at construction and nothing is cached,
 * so every get() goes through the module again. The resulting CartStore is the same type that
 * ProvidePushServiceFactory takes as a dependency.
 */
package app.converter;

import converter.AppModule;
import cache.GCache;
import app.repository.CartStore;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import app.event.EventBus;
import presenter.HostConnection;
import presenter.Startable;
import app.cart.host.HostInfoController;
import inject.Provider;

public final class ProvideCartStoreFactory implements Provider {
    private final AppModule module;

    private final Provider<HostInfoController> hostInfoProvider;

    private final Provider<Gson> gsonProvider;

    /**
     * Provides the GCache passed to provideCartStore as its third argument; the field is named
     * client, so match it by type.
     */
    private final Provider<GCache> clientProvider;

    private final Provider<HostConnection> hostConnectionProvider;

    private final Provider<EventBus> eventBusProvider;

    private final Provider<Startable> startableProvider;

    /**
     * Stores references only. A null provider is not detected until get() calls it and a
     * NullPointerException is thrown.
     */
    public ProvideCartStoreFactory(
            AppModule module,
            Provider<HostInfoController> hostInfoProvider,
            Provider<Gson> gsonProvider,
            Provider<GCache> clientProvider,
            Provider<HostConnection> hostConnectionProvider,
            Provider<EventBus> eventBusProvider,
            Provider<Startable> startableProvider) {
        this.module = module;
        this.hostInfoProvider = hostInfoProvider;
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
        this.hostConnectionProvider = hostConnectionProvider;
        this.eventBusProvider = eventBusProvider;
        this.startableProvider = startableProvider;
    }

    public static ProvideCartStoreFactory create(
            AppModule module,
            Provider<HostInfoController> hostInfoProvider,
            Provider<Gson> gsonProvider,
            Provider<GCache> clientProvider,
            Provider<HostConnection> hostConnectionProvider,
            Provider<EventBus> eventBusProvider,
            Provider<Startable> startableProvider) {
        return new ProvideCartStoreFactory(
                module, hostInfoProvider, gsonProvider, clientProvider, hostConnectionProvider, eventBusProvider, startableProvider);
    }

    /**
     * Static path for callers that already hold the six values; they reach provideCartStore
     * unchanged and in the same order.
     */
    public static CartStore provide(
            AppModule instance,
            HostInfoController hostInfo,
            Gson gson,
            GCache client,
            HostConnection hostConnection,
            EventBus eventBus,
            Startable startable) {
        return Preconditions.e(instance.provideCartStore(hostInfo, gson, client, hostConnection, eventBus, startable));
    }

    @Override
    public CartStore get() {
        // Arguments are evaluated left to right, so if a provider throws, the providers after it
        // are never asked and no CartStore is created.
        return provide(
                module,
                hostInfoProvider.get(),
                gsonProvider.get(),
                clientProvider.get(),
                hostConnectionProvider.get(),
                eventBusProvider.get(),
                startableProvider.get());
    }
}
