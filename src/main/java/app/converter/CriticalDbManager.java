/*
 * Opens the named database through DatabaseHelper, logs its name, and stores a new session over
 * the writable database in the inherited database field.
 */
package app.converter;

import android.content.Context;
import app.db.entity.SchemaUtils;
import app.log.AppLog;

public class CriticalDbManager extends EntityStoreImpl {
    private DatabaseHelper dbHelper;

    public CriticalDbManager(Context context, String dbName) {
        this.dbHelper = new DatabaseHelper(context, dbName, null);
        AppLog.INSTANCE.info("CriticalDBManager Init database %s", dbName);
        database = new SchemaUtils(dbHelper.getWritableDb()).newSession();
    }
}
