/*
 * Statement contract for binding parameters, running SQL and reaching the underlying native
 * object.
 */
package sqlite;

public interface SqlStatement {
    void bindDouble(int columnIndex, double value);

    void bindLong(int columnIndex, long value);

    void bindString(int columnIndex, String value);

    void clearBindings();

    void close();

    void execute();

    long executeInsert();

    Object unwrap();
}
