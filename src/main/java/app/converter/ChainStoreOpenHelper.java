/*
 * Open helper whose upgrade path keeps no data. When onUpgrade runs it logs the old and new
 * version numbers, wraps the database, drops all tables and then recreates them, so stored rows
 * are discarded rather than migrated.
 */
package app.converter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import app.db.entity.SchemaUtils;
import sqlite.SQLiteDb;
import util.LogUtil;

public class ChainStoreOpenHelper extends SchemaUtils.OpenHelperBase {

    public ChainStoreOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.debug("ChainStore DBOpenHelper found DataBase onUpgrade: %d -> %d", oldVersion, newVersion);
        SQLiteDb sqLiteDb = toSqliteDb(db);
        SchemaUtils.dropTables(sqLiteDb, true);
        SchemaUtils.createTables(sqLiteDb, false);
    }
}
