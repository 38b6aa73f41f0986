/*
 * Supplies the SchedulerProvider binding of the app module. get() takes a SchedulerProvider from
 * the injected provider and passes it through the module's provideScheduler. No instance is kept
 * between calls.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import executor.SchedulerProvider;

@SuppressWarnings("rawtypes")
public final class SchedulerFactory implements dagger.internal.Factory {
    private final AppModule module;
    private final javax.inject.Provider<SchedulerProvider> schedulerProvider;

    public SchedulerFactory(AppModule module, javax.inject.Provider<SchedulerProvider> schedulerProvider) {
        this.module = module;
        this.schedulerProvider = schedulerProvider;
    }

    public static SchedulerFactory create(AppModule module, javax.inject.Provider<SchedulerProvider> schedulerProvider) {
        return new SchedulerFactory(module, schedulerProvider);
    }

    @Override
    public SchedulerProvider get() {
        // A null from provideScheduler fails here with a NullPointerException instead of reaching
        // injected code.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideScheduler(schedulerProvider.get()));
    }
}
