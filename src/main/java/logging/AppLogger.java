/*
 * Writes info and error lines to the Android log, all under a single tag.
 */
package logging;

import android.util.Log;

/**
 * Static logging calls under one tag.
 */
public final class AppLogger {
    private static final String TAG = "AppLogger";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(Throwable throwable) {
        // The throwable's text stands in for the message.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
