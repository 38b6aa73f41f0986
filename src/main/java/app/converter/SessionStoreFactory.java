/*
 * Supplies the cached DataStore from DatabaseModule.provideCachedStore. Only the first get() uses
 * the SQLiteDatabase it pulls to build a session. Later calls still pull a database from the
 * provider but get the same store back.
 */
package app.converter;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Preconditions;
import de.Provider;

public final class SessionStoreFactory implements Provider<DataStore> {
  private final DatabaseModule module;

  private final Provider<SQLiteDatabase> database;

  public SessionStoreFactory(DatabaseModule module,
                               Provider<SQLiteDatabase> database) {
    this.module = module;
    this.database = database;
  }

  @Override
  public DataStore get() {
    return provideEntityStore(module, database.get());
  }

  public static SessionStoreFactory create(DatabaseModule module,
                                             Provider<SQLiteDatabase> database) {
    return new SessionStoreFactory(module, database);
  }

  public static DataStore provideEntityStore(DatabaseModule instance, SQLiteDatabase database) {
    return Preconditions.e(instance.provideCachedStore(database));
  }
}
