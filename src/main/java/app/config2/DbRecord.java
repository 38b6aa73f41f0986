package app.config2;

/**
 * A row of the config database, as DbRecordMapper reads it from a cursor.
 */
public class DbRecord {
}
