/*
 * Turns an IoExecutor into a NetworkExecutor: get asks the injected provider for an IoExecutor and
 * passes it to AppModule.provideNetworkExecutor, which returns the same object. Whether calls
 * share one executor depends on that provider.
 */
package appmodule;

import app.executor.IoExecutor;
import executor.NetworkExecutor;

import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Supplies NetworkExecutor through AppModule.provideNetworkExecutor.
 */
public final class NetworkExecutorFactory implements Provider<NetworkExecutor> {
    private final AppModule module;
    private final javax.inject.Provider<IoExecutor> executorProvider;

    public NetworkExecutorFactory(AppModule module, javax.inject.Provider<IoExecutor> executorProvider) {
        this.module = module;
        this.executorProvider = executorProvider;
    }

    public static NetworkExecutorFactory create(AppModule module, javax.inject.Provider<IoExecutor> executorProvider) {
        return new NetworkExecutorFactory(module, executorProvider);
    }

    @Override
    public NetworkExecutor get() {
        // The provider is asked on each get, not in the constructor, so no IoExecutor is requested
        // until a NetworkExecutor is.
        return Preconditions.e(module.provideNetworkExecutor(executorProvider.get()));
    }
}
