package app.converter;

import android.database.Cursor;

/**
 * Base of the migration row mappers: reads a column of the current cursor row by its name.
 */
public abstract class RowMapper {
    protected int getInt(Cursor cursor, String column) {
        return CursorValues.getInt(cursor, cursor.getColumnIndex(column));
    }

    protected long getLong(Cursor cursor, String column) {
        return CursorValues.getLong(cursor, cursor.getColumnIndex(column));
    }

    protected String getString(Cursor cursor, String column) {
        return CursorValues.getString(cursor, cursor.getColumnIndex(column));
    }
}
