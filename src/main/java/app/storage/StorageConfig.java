/*
 * Storage-package logging switches read by FileCache; debug logging is off by default.
 */
package app.storage;

public class StorageConfig {

    protected static String logTag = "default_storage";
    protected static boolean debugEnabled = false;
}
