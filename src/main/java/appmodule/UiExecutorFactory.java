/*
 * Supplies an executor.UiExecutor on each get by taking an app.executor.UiExecutor from its
 * provider and passing it to the module's provideUiExecutor, whose result goes through
 * Preconditions.e.
 */
package appmodule;

import executor.UiExecutor;

import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Supplies UiExecutor through AppModule.provideUiExecutor.
 */
public final class UiExecutorFactory implements Provider<UiExecutor> {
    private final AppModule module;
    /**
     * This is app.executor.UiExecutor, a different type from the imported executor.UiExecutor that
     * get returns; the module takes one and gives the other.
     */
    private final javax.inject.Provider<app.executor.UiExecutor> executorProvider;

    public UiExecutorFactory(AppModule module, javax.inject.Provider<app.executor.UiExecutor> executorProvider) {
        this.module = module;
        this.executorProvider = executorProvider;
    }

    public static UiExecutorFactory create(AppModule module, javax.inject.Provider<app.executor.UiExecutor> executorProvider) {
        return new UiExecutorFactory(module, executorProvider);
    }

    @Override
    public UiExecutor get() {
        return Preconditions.e(module.provideUiExecutor(executorProvider.get()));
    }
}
