/*
 * Builds the app database on demand. get() takes an Application from its provider and passes it,
 * with the stored module, to the static provide(). provide() calls the module's provideAppDatabase
 * and returns that result through Preconditions.e.
 */
package app.converter;

import android.app.Application;
import dagger.internal.Preconditions;
import database.AppDatabase;
import inject.Provider;

public final class ProvideAppDatabaseFactory implements Provider {
    private final AppModule module;

    private final Provider<Application> applicationProvider;

    public ProvideAppDatabaseFactory(AppModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ProvideAppDatabaseFactory create(
            AppModule module, Provider<Application> applicationProvider) {
        return new ProvideAppDatabaseFactory(module, applicationProvider);
    }

    /**
     * Static, so code that already holds a module and an Application can build the database
     * without a factory instance.
     */
    public static AppDatabase provide(AppModule instance, Application application) {
        return Preconditions.e(instance.provideAppDatabase(application));
    }

    @Override
    public AppDatabase get() {
        return provide(module, applicationProvider.get());
    }
}
