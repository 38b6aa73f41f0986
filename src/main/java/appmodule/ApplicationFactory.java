/*
 * Each get returns the one Application that AppModule was constructed with, so every call yields
 * the same object; create is only a static form of the constructor.
 */
package appmodule;

import android.app.Application;

import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Supplies Application through AppModule.provideApplication.
 */
public final class ApplicationFactory implements Provider<Application> {
    private final AppModule module;

    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    public static ApplicationFactory create(AppModule module) {
        return new ApplicationFactory(module);
    }

    @Override
    public Application get() {
        return Preconditions.e(module.provideApplication());
    }
}
