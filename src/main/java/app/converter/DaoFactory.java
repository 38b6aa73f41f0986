/*
 * Supplies a SchemaUtils that DatabaseModule.provideSessionFactory builds around the
 * SQLiteDatabase taken from its provider. EntityStoreFactory later turns that SchemaUtils into a
 * DaoSession.
 */
package app.converter;

import android.database.sqlite.SQLiteDatabase;

import app.db.entity.SchemaUtils;
import dagger.internal.Preconditions;
import de.Provider;

public final class DaoFactory implements Provider<SchemaUtils> {
  private final DatabaseModule module;
  private final Provider<SQLiteDatabase> database;

  public DaoFactory(DatabaseModule module, Provider<SQLiteDatabase> database) {
    this.module = module;
    this.database = database;
  }

  public static DaoFactory create(DatabaseModule module, Provider<SQLiteDatabase> database) {
    return new DaoFactory(module, database);
  }

  @Override
  public SchemaUtils get() {
    // The module runs new SchemaUtils(database) on each call, so every get() yields a new
    // instance.
    return provideDao(module, database.get());
  }

  public static SchemaUtils provideDao(DatabaseModule instance, SQLiteDatabase database) {
    return Preconditions.e(instance.provideSessionFactory(database));
  }
}
