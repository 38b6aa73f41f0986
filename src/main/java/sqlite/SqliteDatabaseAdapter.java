/*
 * Pass-through SQLiteDb over Android's SQLiteDatabase, wrapping compiled statements in
 * SqliteStatementAdapter.
 */
package sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SqliteDatabaseAdapter implements SQLiteDb {
    private final SQLiteDatabase database;

    public SqliteDatabaseAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public Object unwrap() {
        return this.database;
    }

    @Override
    public void execSQL(String s) throws SQLException {
        this.database.execSQL(s);
    }

    @Override
    public void execSQL(String s, Object[] args) throws SQLException {
        this.database.execSQL(s, args);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return this.database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void beginTransaction() {
        this.database.beginTransaction();
    }

    @Override
    public SqlStatement compileStatement(String sql) {
        // Each call compiles a fresh statement; the caller owns it and should close it.
        return new SqliteStatementAdapter(database.compileStatement(sql));
    }

    @Override
    public void endTransaction() {
        // Per Android semantics, this rolls back unless setTransactionSuccessful ran after
        // beginTransaction, so the order is begin, work, mark successful, end.
        this.database.endTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return this.database.isDbLockedByCurrentThread();
    }

    @Override
    public void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }
}
