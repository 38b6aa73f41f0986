/*
 * Each get calls AppModule.provideAppLogger, which builds a new empty AppLogger, so two calls
 * return two different objects; the result passes through Preconditions.e.
 */
package appmodule;

import app.core.AppLogger;

import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Supplies AppLogger through AppModule.provideAppLogger.
 */
public final class AppLoggerFactory implements Provider<AppLogger> {
    private final AppModule module;

    public AppLoggerFactory(AppModule module) {
        this.module = module;
    }

    public static AppLoggerFactory create(AppModule module) {
        return new AppLoggerFactory(module);
    }

    @Override
    public AppLogger get() {
        return Preconditions.e(module.provideAppLogger());
    }
}
