/*
 * Supplies a DaoSession. It takes a SchemaUtils from its provider and calls newSession on it
 * through DatabaseModule.provideSession. It sits between DaoFactory, which makes the SchemaUtils,
 * and StoreFactory, which wraps the session in a DataStore.
 */
package app.converter;

import app.db.entity.DaoSession;
import app.db.entity.SchemaUtils;
import dagger.internal.Preconditions;
import de.Provider;

public final class EntityStoreFactory implements Provider<DaoSession> {
  private final DatabaseModule module;
  private final Provider<SchemaUtils> dbProvider;

  public EntityStoreFactory(DatabaseModule module,
                              Provider<SchemaUtils> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public DaoSession get() {
    // A new session is asked for on every get(), and nothing here keeps it.
    return provideEntityStore(module, dbProvider.get());
  }

  public static EntityStoreFactory create(DatabaseModule module,
                                            Provider<SchemaUtils> sessionFactoryProvider) {
    return new EntityStoreFactory(module, sessionFactoryProvider);
  }

  public static DaoSession provideEntityStore(DatabaseModule instance,
                                               SchemaUtils sessionFactory) {
    return Preconditions.e(instance.provideSession(sessionFactory));
  }
}
