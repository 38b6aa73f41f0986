/*
 * Supplies the chain-store SQLiteDatabase. It takes the Application from its provider and calls
 * DatabaseModule.provideChainStoreDatabase, which opens a ChainStoreOpenHelper on the chain-store
 * name and returns its writable database.
 */
package app.converter;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Preconditions;
import de.Provider;

public final class ApplicationDatabaseFactory implements Provider<SQLiteDatabase> {
  private final DatabaseModule module;
  private final Provider<Application> application;

  public ApplicationDatabaseFactory(DatabaseModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public SQLiteDatabase get() {
    // Each get() goes back through the module, and the module builds a new ChainStoreOpenHelper on
    // every call.
    return provideDatabase(module, application.get());
  }

  public static ApplicationDatabaseFactory create(DatabaseModule module, Provider<Application> application) {
    return new ApplicationDatabaseFactory(module, application);
  }

  public static SQLiteDatabase provideDatabase(DatabaseModule instance, Application application) {
    return Preconditions.e(instance.provideChainStoreDatabase(application));
  }
}
