/*
 * Pass-through SqlStatement over Android's SQLiteStatement, so database code can bind and run
 * statements without the platform type.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

public class SqliteStatementAdapter implements SqlStatement {
    private final SQLiteStatement statement;

    public SqliteStatementAdapter(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public Object unwrap() {
        return this.statement;
    }

    @Override
    public void bindDouble(int collumn, double value) {
        this.statement.bindDouble(collumn, value);
    }

    @Override
    public void bindLong(int collumn, long value) {
        this.statement.bindLong(collumn, value);
    }

    @Override
    public void bindString(int collumn, String value) {
        this.statement.bindString(collumn, value);
    }

    @Override
    public void clearBindings() {
        this.statement.clearBindings();
    }

    @Override
    public void close() {
        this.statement.close();
    }

    @Override
    public void execute() {
        this.statement.execute();
    }

    @Override
    public long executeInsert() {
        return this.statement.executeInsert();
    }
}
