/*
 * Holds the single list of DAO classes that makes up the local schema and runs three loops over
 * it: creating every table, dropping every table, and registering every DAO with greenDAO's
 * master. The constructors do the registering, after which newSession builds a DaoSession on the
 * same database and config map. OpenHelperBase ties the schema version to the database helper and
 * creates all tables through createAllTables when the helper asks for the schema.
 */
package app.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import dao.EntityDao;
import sqlite.SQLiteDb;

/**
 * The schema of the local databases: every DAO and its table. Opens sessions on a database and
 * creates or drops all the tables.
 */
public class SchemaUtils extends AbstractDaoMaster {
    /**
     * Passed both to the greenDAO master and to the open helper, so the two work with the same
     * version number for the database file.
     */
    public static final int SCHEMA_VERSION = 58;

    /**
     * Array order is the order in which tables are created, dropped and DAOs registered. A DAO
     * added here joins all three loops at once, and one left out gets no table and no entry in
     * daoConfigMap.
     */
    static final Class<?>[] DAOS = {
            com.ixtefen.android.ocha.framework.db.model.DBBackupTaxDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBCartDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBCartDiscountDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBCartExtraFeeDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBCartItemDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBCartItemPriceDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBCartMemberDataDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBCashDrawerFlowDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBCashDrawerSessionDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBCategoryDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBDiscountCategoryDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBDiscountDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBExtraFeeDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBGridCellDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBGridPageDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemPriceDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBHostCategoryDao.class,
            com.ixtefen.android.ocha.framework.db.model.host.DBHostLoginTokenDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostOrderDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBIngredientDataDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBIngredientStockDataDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBItemDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBItemIngredientDataDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBItemPriceDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBItemTaxDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBItemTileDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBItemPrinterDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBItemModSetDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBIngredientUnitDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBLocationDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBLocationNodeDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBModSetDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBModOptionDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBMemberAccountDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBOrderDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBPointRuleObjectDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBPrintLogDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBProductCategoryDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBShopCategoryDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBStaffDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBStockUnitDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBTableAreaDataDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBTableDataDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBTaxDao.class,
            DbVersionDao.class,
            OrderPackDao.class,
            PrintResultDao.class,
            PrinterTicketDao.class,
            StockRecordDao.class,
            SyncMetaDao.class,
    };

    /**
     * Creates the table of each DAO in DAOS order, handing ifNotExists unchanged to
     * EntityDao.createTable. If one call throws, the loop stops and later tables are not created.
     */
    public static void createAllTables(SQLiteDb db, boolean ifNotExists) {
        for (Class<?> dao : DAOS) {
            EntityDao.createTable(db, ifNotExists, dao);
        }
    }

    /**
     * Drops the table of each DAO in DAOS order, handing ifExists to EntityDao.dropTable. If one
     * call throws, the tables after it stay in place.
     */
    public static void dropAllTables(SQLiteDb db, boolean ifExists) {
        for (Class<?> dao : DAOS) {
            EntityDao.dropTable(db, ifExists, dao);
        }
    }

    /**
     * Alias of createAllTables with the same arguments.
     */
    public static void createTables(SQLiteDb db, boolean ifNotExists) {
        createAllTables(db, ifNotExists);
    }

    /**
     * Alias of dropAllTables with the same arguments.
     */
    public static void dropTables(SQLiteDb db, boolean ifExists) {
        dropAllTables(db, ifExists);
    }

    /**
     * Wraps a platform SQLiteDatabase in greenDAO's StandardDatabase and continues as the Database
     * constructor does.
     */
    public SchemaUtils(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Stores the database and SCHEMA_VERSION in the base class, then registers every DAOS class so
     * both newSession methods can build sessions over all of them.
     */
    @SuppressWarnings("unchecked")
    public SchemaUtils(Database db) {
        super(db, SCHEMA_VERSION);
        for (Class<?> dao : DAOS) {
            // The cast is unchecked under erasure, so it does not itself verify that an entry
            // extends AbstractDao. Every DAOS entry must be such a subclass.
            registerDaoClass((Class<? extends AbstractDao<?, ?>>) dao);
        }
    }

    @Override
    public DaoSession newSession() {
        // Defaults to the Session identity scope; the overload below takes any scope. Each call
        // builds a new DaoSession over the same db and daoConfigMap.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Open helper that creates all tables in a new database file.
     */
    public abstract static class OpenHelperBase extends sqlite.DatabaseHelper {
        /**
         * Hands SCHEMA_VERSION to the helper so its version handling uses the same number as the
         * master.
         */
        public OpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreateSchema(SQLiteDb db) {
            // Routes the helper's schema hook to onCreate, so a subclass that overrides onCreate
            // changes what this hook does.
            onCreate(db);
        }

        public void onCreate(SQLiteDb db) {
            // Creates every table with ifNotExists false; unlike createAllTables(db, true), it
            // does not ask for existing tables to be skipped.
            createAllTables(db, false);
        }

        protected SQLiteDb wrapDatabase(SQLiteDatabase db) {
            // wrapDatabase and toSqliteDb both return wrap(db), so either gives the same SQLiteDb
            // view of the database.
            return wrap(db);
        }

        protected SQLiteDb toSqliteDb(SQLiteDatabase db) {
            return wrap(db);
        }

        public SQLiteDatabase getWritableDb() {
            // Returns the helper's writable database, which fits the SchemaUtils(SQLiteDatabase)
            // constructor.
            return getWritableDatabase();
        }
    }
}
