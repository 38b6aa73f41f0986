/*
 * Works like the master mapper, but for DBHostCartItem: subclasses give the column names and map a
 * Cursor row onto an item.
 */
package app.converter;

import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItem;

import android.database.Cursor;

public abstract class AbstractRowMapper extends RowMapper {
  public abstract String[] getColumnNames(DBHostCartItem item);

  public abstract DBHostCartItem mapRow(DBHostCartItem item, Cursor cursor);
}
