/*
 * Base SQLiteOpenHelper that wraps every raw SQLiteDatabase in a SqliteDatabaseAdapter and
 * forwards the create, open and upgrade callbacks to SQLiteDb-based hooks. Subclasses must supply
 * onCreateSchema, and may override onDatabaseOpened and onSchemaUpgrade, which do nothing by
 * default.
 */
package sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private boolean foreignKeysEnabled = true;
    private final Context context;
    private final String databaseName;
    private final int databaseVersion;

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);

        this.context = context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
    }

    public abstract void onCreateSchema(SQLiteDb db);

    public void onDatabaseOpened(SQLiteDb db) {
    }

    /**
     * getWritableDatabase may run onCreate or onUpgrade, then onOpen, before returning, so those
     * hooks fire during this call.
     */
    public SQLiteDb openDatabase() {
        return wrap(getWritableDatabase());
    }

    public void onSchemaUpgrade(SQLiteDb db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onCreateSchema(wrap(db));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        onDatabaseOpened(wrap(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onSchemaUpgrade(wrap(db), oldVersion, newVersion);
    }

    /**
     * Each call builds a new adapter around the given database; subclasses can override this to
     * supply another SQLiteDb.
     */
    protected SQLiteDb wrap(SQLiteDatabase db) {
        return new SqliteDatabaseAdapter(db);
    }
}
