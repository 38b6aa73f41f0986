/*
 * Dagger factory that exposes the BatchExecutor as a BackgroundExecutor.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.executor.BatchExecutor;
import executor.BackgroundExecutor;

@SuppressWarnings("rawtypes")
public final class ExecutorFactory implements dagger.internal.Factory {
    private final AppModule module;
    /**
     * Typed as a javax.inject.Provider rather than a Dagger Factory, unlike the other factories
     * here.
     */
    private final javax.inject.Provider<BatchExecutor> executorProvider;

    public ExecutorFactory(AppModule module, javax.inject.Provider<BatchExecutor> executorProvider) {
        this.module = module;
        this.executorProvider = executorProvider;
    }

    public static ExecutorFactory create(AppModule module, javax.inject.Provider<BatchExecutor> executorProvider) {
        return new ExecutorFactory(module, executorProvider);
    }

    @Override
    public BackgroundExecutor get() {
        // AppModule returns the provider's executor unchanged, so this yields whatever instance
        // that provider gives.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideExecutor(executorProvider.get()));
    }
}
