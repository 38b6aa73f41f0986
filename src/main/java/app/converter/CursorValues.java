/*
 * Static helpers that read int, long and String columns from a Cursor and turn booleans into the
 * "1"/"0" flags kept in the database. When reading a column throws, the error is logged and a
 * default comes back instead. A negative column index is still rejected with an exception. The
 * public methods only delegate to the private readers.
 */
package app.converter;

import android.database.Cursor;

import app.order2.Logger3;

public final class CursorValues {
  private static final String booleanToFlag(boolean value) {
    return value ? "1" : "0";
  }

  /**
   * A negative index, such as the -1 that getColumnIndex gives for a missing column, throws before
   * any read. Any exception from getInt is logged and 0 is returned.
   */
  private 	static final int readInt(Cursor cursor, int columnIndex) {
    int value = 0;
    if (columnIndex < 0) {
      throw new RuntimeException("DataBase onUpgrade can't fetch value from invalid column index: " + columnIndex);
    }
    try {
      value = cursor.getInt(columnIndex);
    } catch (Exception e) {
      Logger3.log(e);
    }
    return value;
  }

  /**
   * Follows the same rules as readInt: a negative index throws, and a failed read gives 0L.
   */
  private static final long readLong(Cursor cursor, int columnIndex) {
    long value = 0;
    if (columnIndex < 0) {
      throw new RuntimeException("DataBase onUpgrade can't fetch value from invalid column index: " + columnIndex);
    }
    try {
      value = cursor.getLong(columnIndex);
    } catch (Exception e) {
      Logger3.log(e);
    }
    return value;
  }

  /**
   * A SQL NULL and a failed read both give "" rather than null, so callers never receive null from
   * getString.
   */
  private static final String readString(Cursor cursor, int columnIndex) {
    String value = "";
    if (columnIndex < 0) {
      throw new RuntimeException("DataBase onUpgrade can't fetch value from invalid column index: " + columnIndex);
    }

    try {
      String result = cursor.getString(columnIndex);
      if (result != null) {
        value = result;
      }
    } catch (Exception e) {
      Logger3.log(e);
    }
    return value;
  }

  public static final int getInt(Cursor cursor, int columnIndex) {
    return readInt(cursor, columnIndex);
  }

  public static final long getLong(Cursor cursor, int columnIndex) {
    return readLong(cursor, columnIndex);
  }

  public static final String getString(Cursor cursor, int columnIndex) {
    return readString(cursor, columnIndex);
  }

  /**
   * true gives "1" and false gives "0"; toDbFlag returns exactly the same values.
   */
  public static final String toBooleanString(boolean value) {
    return booleanToFlag(value);
  }

  public static final String toDbFlag(boolean value) {
    return booleanToFlag(value);
  }
}
