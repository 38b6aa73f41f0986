/*
 * Supplies the main SQLiteDatabase. It takes the Application from its provider and calls
 * DatabaseModule.provideSQLiteDatabase, which opens a DatabaseHelper on the module's database name
 * and returns its writable database.
 */
package app.converter;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Preconditions;
import de.Provider;

public final class ApplicationSqliteFactory implements Provider<SQLiteDatabase> {
  private final DatabaseModule module;
  private final Provider<Application> application;

  public ApplicationSqliteFactory(DatabaseModule module,
                                    Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public SQLiteDatabase get() {
    // Each call reaches the module again, and the module creates a new DatabaseHelper every time.
    return provideSQLiteDatabase(module, application.get());
  }

  public static ApplicationSqliteFactory create(DatabaseModule module,
                                                  Provider<Application> application) {
    return new ApplicationSqliteFactory(module, application);
  }

  public static SQLiteDatabase provideSQLiteDatabase(DatabaseModule instance,
                                                      Application application) {
    // The local variable only splits the module call from the Preconditions.e step; the module
    // opens the database before that step runs.
    SQLiteDatabase database = instance.provideSQLiteDatabase(application);
    return Preconditions.e(database);
  }
}
