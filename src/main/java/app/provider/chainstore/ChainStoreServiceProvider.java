/*
 * Supplies BranchLogout objects for injection, each built from a ChainStoreService drawn from the
 * stored provider.
 */
package app.provider.chainstore;

import com.ixtefen.android.ocha.framework.service.chainstore.ChainStoreService;

import inject.Provider;

public final class ChainStoreServiceProvider implements Provider {

    private final Provider<ChainStoreService> serviceProvider;

    public ChainStoreServiceProvider(Provider<ChainStoreService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public BranchLogout get() {
        // Reads the service provider on every call and returns a new BranchLogout; create and the
        // constructor only store the provider.
        return newInstance(serviceProvider.get());
    }

    public static ChainStoreServiceProvider create(Provider<ChainStoreService> serviceProvider) {
        return new ChainStoreServiceProvider(serviceProvider);
    }

    public static BranchLogout newInstance(
            ChainStoreService service) {
        return new BranchLogout(service);
    }
}
