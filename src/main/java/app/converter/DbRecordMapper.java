/*
 * Abstract row mapper for app.db.entity.CartItem; subclasses supply its column names and fill one
 * from a Cursor.
 */
package app.converter;

import android.database.Cursor;
import app.db.entity.CartItem;

public abstract class DbRecordMapper extends RowMapper {
    public abstract String[] getColumnNames(CartItem entity);

    public abstract CartItem fromCursor(CartItem out, Cursor cursor);
}
