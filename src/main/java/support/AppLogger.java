/*
 * Static pass-through to Android's Log at info, debug and error levels.
 */
package support;

import android.util.Log;

public class AppLogger {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * The exception goes to Log so its stack trace is written too.
     */
    public static void error(String tag, String message, Exception ex) {
        Log.e(tag, message, ex);
    }
}
