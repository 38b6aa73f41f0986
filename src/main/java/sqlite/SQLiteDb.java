package sqlite;

import android.database.Cursor;
import android.database.SQLException;

/**
 * The database calls that the schema code makes; SqliteDatabaseAdapter forwards them to an
 * android SQLiteDatabase.
 */
public interface SQLiteDb {
    Object unwrap();

    void execSQL(String sql) throws SQLException;

    void execSQL(String sql, Object[] bindArgs) throws SQLException;

    Cursor rawQuery(String sql, String[] selectionArgs);

    void beginTransaction();

    SqlStatement compileStatement(String sql);

    void endTransaction();

    boolean isDbLockedByCurrentThread();

    void setTransactionSuccessful();
}
