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
    public static final int SCHEMA_VERSION = 57;

    static final Class<?>[] DAOS = {
            DbVersionDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemPriceDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao.class,
            com.ixtefen.android.ocha.framework.db.model.slave.DBHostOrderDao.class,
            com.ixtefen.android.ocha.framework.db.model.host.DBHostLoginTokenDao.class,
            com.ixtefen.android.ocha.framework.db.model.DBHostCategoryDao.class,
    };

    public static void createAllTables(SQLiteDb db, boolean ifNotExists) {
        for (Class<?> dao : DAOS) {
            EntityDao.createTable(db, ifNotExists, dao);
        }
    }

    public static void dropAllTables(SQLiteDb db, boolean ifExists) {
        for (Class<?> dao : DAOS) {
            EntityDao.dropTable(db, ifExists, dao);
        }
    }

    public static void createTables(SQLiteDb db, boolean ifNotExists) {
        createAllTables(db, ifNotExists);
    }

    public static void dropTables(SQLiteDb db, boolean ifExists) {
        dropAllTables(db, ifExists);
    }

    public SchemaUtils(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    @SuppressWarnings("unchecked")
    public SchemaUtils(Database db) {
        super(db, SCHEMA_VERSION);
        for (Class<?> dao : DAOS) {
            registerDaoClass((Class<? extends AbstractDao<?, ?>>) dao);
        }
    }

    @Override
    public DaoSession newSession() {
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
        public OpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreateSchema(SQLiteDb db) {
            onCreate(db);
        }

        public void onCreate(SQLiteDb db) {
            createAllTables(db, false);
        }

        protected SQLiteDb wrapDatabase(SQLiteDatabase db) {
            return wrap(db);
        }

        protected SQLiteDb toSqliteDb(SQLiteDatabase db) {
            return wrap(db);
        }

        public SQLiteDatabase getWritableDb() {
            return getWritableDatabase();
        }
    }
}
