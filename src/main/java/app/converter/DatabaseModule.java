/*
 * Creates and holds the database objects that the factories in this package hand out. These are
 * two CriticalDbManager instances named after the base database name, and writable handles for the
 * main and chain-store databases. It also makes SchemaUtils and DaoSession objects, plus two
 * DataStore instances that are kept once built. The usual chain runs from database to SchemaUtils
 * to DaoSession to DataStore.
 */
package app.converter;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.entity.DaoSession;
import app.db.entity.SchemaUtils;
import logging.Logger2;

public class DatabaseModule {
  private final String databaseName;
  private final String chainStoreName;
  /**
   * The constructor already fills this, so provideStore returns that instance and ignores its
   * session unless store has first been set to null.
   */
  public DataStore store;
  /**
   * Built lazily by the first provideCachedStore call; a database passed in on a later call is
   * ignored.
   */
  private DataStore cachedStore;

  private final CriticalDbManager slaveStorage;
  private final CriticalDbManager masterStorage;

  public DatabaseModule(Application application, String dbName, String cbName) {
    this.databaseName = dbName;
    this.chainStoreName = cbName;
    // Both manager names come from dbName: for example "shop" gives "shop_Slave" and
    // "shop_Master".
    this.slaveStorage = new CriticalDbManager(application, dbName + "_Slave");
    this.masterStorage = new CriticalDbManager(application, dbName + "_Master");
    // Opens a DatabaseHelper and a session at construction, so creating the module already touches
    // the database.
    this.store = new EntityStoreImpl(application, databaseName);
  }

  SQLiteDatabase provideSQLiteDatabase(Application application) {
    Logger2.log("provideSQLiteDatabase is called");
    SQLiteOpenHelper helper = new DatabaseHelper(application, databaseName, null);
    Logger2.log("Init database %s", databaseName);
    return helper.getWritableDatabase();
  }

  SQLiteDatabase provideChainStoreDatabase(Application application) {
    Logger2.log("provide Chain Store SQLiteDatabase is called");
    SQLiteOpenHelper helper = new ChainStoreOpenHelper(application, chainStoreName, null);
    Logger2.log("Init CHAIN STORE database %s", chainStoreName);
    return helper.getWritableDatabase();
  }

  CriticalDbManager getSlaveStorage() {
    return slaveStorage;
  }

  CriticalDbManager getMasterStorage() {
    return masterStorage;
  }

  SchemaUtils provideSessionFactory(SQLiteDatabase database) {
    return new SchemaUtils(database);
  }

  DaoSession provideSession(SchemaUtils factory) {
    return factory.newSession();
  }

  DataStore provideStore(DaoSession session) {
    // Only falls through to building from the session when the public field has been cleared.
    if (store == null){
      store = new EntityStoreImpl(session);
    }
    return store;
  }

  DataStore provideCachedStore(SQLiteDatabase database) {
    // Wraps the first database given in a new SchemaUtils and session, then returns that same
    // store from then on.
    if (cachedStore == null){
      SchemaUtils sessionFactory = new SchemaUtils(database);
      cachedStore = new EntityStoreImpl(sessionFactory.newSession());
    }
    return cachedStore;
  }
}
