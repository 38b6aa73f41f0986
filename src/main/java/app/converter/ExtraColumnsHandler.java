package app.converter;

import android.database.Cursor;

/**
 * Reads the extra columns of a migrated row and gives their values back for the insert, in the
 * order of the write columns.
 */
public abstract class ExtraColumnsHandler<T> extends RowMapper {
    public abstract String[] getColumnNames(T row);

    public abstract T mapRow(T row, Cursor cursor);

    public T fromCursor(T row, Cursor cursor) {
        return mapRow(row, cursor);
    }
}
