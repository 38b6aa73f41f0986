package app.converter;

import android.database.Cursor;
import app.config2.DbRecord;

/**
 * Subclasses give DbRecord's column names and fill a DbRecord from one cursor row.
 */
public abstract class DbRecordMapper extends RowMapper {
    public abstract String[] getColumnNames(DbRecord entity);

    public abstract DbRecord fromCursor(DbRecord out, Cursor cursor);
}
