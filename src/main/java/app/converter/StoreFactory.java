/*
 * Supplies DatabaseModule's shared store field. A DaoSession is pulled from the provider on every
 * get(). provideStore only uses that session when store is null, which is not the case after the
 * module's constructor unless something resets it.
 */
package app.converter;

import app.db.entity.DaoSession;
import dagger.internal.Preconditions;
import de.Provider;

public final class StoreFactory implements Provider<DataStore> {
  private final DatabaseModule module;

  private final Provider<DaoSession> dataSource;

  public StoreFactory(DatabaseModule module,
                       Provider<DaoSession> dataSource) {
    this.module = module;
    this.dataSource = dataSource;
  }

  @Override
  public DataStore get()  {
    return provideStore(module, dataSource.get());
  }

  public static StoreFactory create(DatabaseModule module,
                                     Provider<DaoSession> dataSource) {
    return new StoreFactory(module, dataSource);
  }

  public static DataStore provideStore(DatabaseModule instance, DaoSession session) {
    return Preconditions.e(instance.provideStore(session));
  }
}
