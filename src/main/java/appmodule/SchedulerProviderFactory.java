/*
 * get asks the injected provider for a SchedulerProvider and passes it to
 * AppModule.provideSchedulerProvider, which returns its argument unchanged. So this factory adds
 * nothing but the Preconditions.e call: its result is whatever that provider yields.
 */
package appmodule;

import executor.SchedulerProvider;

import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Supplies SchedulerProvider through AppModule.provideSchedulerProvider.
 */
public final class SchedulerProviderFactory implements Provider<SchedulerProvider> {
    private final AppModule module;
    private final javax.inject.Provider<SchedulerProvider> schedulerProvider;

    public SchedulerProviderFactory(AppModule module, javax.inject.Provider<SchedulerProvider> schedulerProvider) {
        this.module = module;
        this.schedulerProvider = schedulerProvider;
    }

    public static SchedulerProviderFactory create(AppModule module, javax.inject.Provider<SchedulerProvider> schedulerProvider) {
        return new SchedulerProviderFactory(module, schedulerProvider);
    }

    @Override
    public SchedulerProvider get() {
        return Preconditions.e(module.provideSchedulerProvider(schedulerProvider.get()));
    }
}
