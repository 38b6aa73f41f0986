/*
 * Supplies an app.subscription.repository.SubscriptionRepository from a GCache, a Gson, an
 * EventBus and a LoginVerifier. get() resolves them in that order and passes them to the static
 * provide(), which calls AppModule.provideSubscriptionRepository and returns the result through
 * Preconditions.e. This type is not the subscription.SubscriptionRepository that
 * ProvidePushServiceFactory consumes. Construction only stores references, and each get() calls
 * the module again.
 */
package app.converter;

import converter.AppModule;
import app.solvivo.login.LoginVerifier;
import cache.GCache;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import app.event.EventBus;
import inject.Provider;
import app.subscription.repository.SubscriptionRepository;

public final class ProvideSubscriptionRepositoryFactory implements Provider {
    private final AppModule module;

    private final Provider<GCache> clientProvider;

    private final Provider<Gson> gsonProvider;

    /**
     * Despite its name, this provider yields an EventBus, and storeProvider below yields a
     * LoginVerifier; match both by type.
     */
    private final Provider<EventBus> paymentProvider;

    private final Provider<LoginVerifier> storeProvider;

    public ProvideSubscriptionRepositoryFactory(
            AppModule module,
            Provider<GCache> clientProvider,
            Provider<Gson> gsonProvider,
            Provider<EventBus> paymentProvider,
            Provider<LoginVerifier> storeProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
        this.paymentProvider = paymentProvider;
        this.storeProvider = storeProvider;
    }

    public static ProvideSubscriptionRepositoryFactory create(
            AppModule module,
            Provider<GCache> clientProvider,
            Provider<Gson> gsonProvider,
            Provider<EventBus> paymentProvider,
            Provider<LoginVerifier> storeProvider) {
        return new ProvideSubscriptionRepositoryFactory(
                module, clientProvider, gsonProvider, paymentProvider, storeProvider);
    }

    /**
     * Static path for callers that already hold the four values; they reach the module unchanged
     * and in the same order.
     */
    public static SubscriptionRepository provide(
            AppModule instance,
            GCache client,
            Gson gson,
            EventBus payment,
            LoginVerifier store) {
        return Preconditions.e(instance.provideSubscriptionRepository(client, gson, payment, store));
    }

    @Override
    public SubscriptionRepository get() {
        return provide(
                module, clientProvider.get(), gsonProvider.get(), paymentProvider.get(), storeProvider.get());
    }
}
