/*
 * Turns a BatchExecutor into a BackgroundExecutor: get asks the injected provider for a
 * BatchExecutor and passes it to AppModule.provideBackgroundExecutor, which returns the same
 * object. Whether calls share one executor depends on that provider.
 */
package appmodule;

import app.executor.BatchExecutor;
import executor.BackgroundExecutor;

import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Supplies BackgroundExecutor through AppModule.provideBackgroundExecutor.
 */
public final class BackgroundExecutorFactory implements Provider<BackgroundExecutor> {
    private final AppModule module;
    private final javax.inject.Provider<BatchExecutor> executorProvider;

    public BackgroundExecutorFactory(AppModule module, javax.inject.Provider<BatchExecutor> executorProvider) {
        this.module = module;
        this.executorProvider = executorProvider;
    }

    public static BackgroundExecutorFactory create(AppModule module, javax.inject.Provider<BatchExecutor> executorProvider) {
        return new BackgroundExecutorFactory(module, executorProvider);
    }

    @Override
    public BackgroundExecutor get() {
        // The provider is asked on each get, not in the constructor, so it is not touched until a
        // BackgroundExecutor is requested.
        return Preconditions.e(module.provideBackgroundExecutor(executorProvider.get()));
    }
}
