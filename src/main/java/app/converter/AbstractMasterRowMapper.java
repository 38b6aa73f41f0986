/*
 * Declares the column names to read for a CartRow and how one Cursor row maps onto a CartRow.
 */
package app.converter;

import android.database.Cursor;

import cartdb.CartRow;

public abstract class AbstractMasterRowMapper extends RowMapper {
  public abstract String[] getColumnNames(CartRow item);

  public abstract CartRow mapRow(CartRow item, Cursor cursor);
}
