/*
 * Every public method ends in one of three private writers: debugLine for the debug-level names,
 * warningLine for warn, warning and the formatted error, and throwable for exceptions, while
 * verbose writes its own line the same way as debugLine. Debug and verbose lines go to the sink
 * and also to logcat while debugEnabled is set; warnings and throwables go to just one of the two.
 */
package app.order2;

import android.util.Log;

import java.util.Locale;

/**
 * Static logging facade. Messages go to the sink installed through Logger3Sink.install, or to logcat while none
 * is installed. A message is formatted only when it has arguments and a '%'; otherwise the
 * arguments are appended, so a (tag, message) pair keeps both.
 */
public class Logger3 {
    private static final String TAG = "ocha";

    /** Set from the app start and from remote log commands, as AppLog's enabled flag is. */
    public static boolean enabled;
    /** When true, debug and verbose messages are also echoed to logcat. */
    public static boolean debugEnabled;

    /**
     * Examples: ("saved %d items", 3) gives "saved 3 items", and ("tag", "x", 4) gives "tag x 4".
     * With no arguments the format comes back untouched, even when it is null. A '%' not followed
     * by a valid conversion makes String.format throw.
     */
    static String message(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        // Locale.ENGLISH keeps digits and decimal separators the same whatever the device
        // language.
        if (format != null && format.contains("%")) {
            return String.format(Locale.ENGLISH, format, args);
        }
        StringBuilder builder = new StringBuilder(String.valueOf(format));
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }

    private static void debugLine(String message) {
        // Read once into a local, so the null check and the call use the same sink even if install
        // runs on another thread meanwhile.
        Logger2 sink = Logger3Sink.sink;
        if (sink != null) {
            sink.logDebug(message);
        }
        if (sink == null || debugEnabled) {
            Log.d(TAG, message);
        }
    }

    private static void warningLine(String message) {
        Logger2 sink = Logger3Sink.sink;
        if (sink != null) {
            sink.logWarning(message);
        } else {
            Log.w(TAG, message);
        }
    }

    private static void throwable(Throwable e) {
        Logger2 sink = Logger3Sink.sink;
        if (sink != null) {
            sink.logError(e);
        } else {
            // An empty message with the throwable still prints its stack trace.
            Log.e(TAG, "", e);
        }
    }

    public static void verbose(String format, Object... args) {
        String message = message(format, args);
        Logger2 sink = Logger3Sink.sink;
        if (sink != null) {
            sink.logVerbose(message);
        }
        if (sink == null || debugEnabled) {
            Log.v(TAG, message);
        }
    }

    public static void d(String format, Object... args) {
        debugLine(message(format, args));
    }

    public static void a(String format, Object... args) {
        debugLine(message(format, args));
    }

    public static void c(String format, Object... args) {
        debugLine(message(format, args));
    }

    public static void debug(String format, Object... args) {
        debugLine(message(format, args));
    }

    public static void info(String format, Object... args) {
        debugLine(message(format, args));
    }

    public static void infof(String format, Object... args) {
        debugLine(message(format, args));
    }

    public static void log(String format, Object... args) {
        debugLine(message(format, args));
    }

    public static void logFormat(String format, Object... args) {
        debugLine(message(format, args));
    }

    public static void warn(String format, Object... args) {
        warningLine(message(format, args));
    }

    public static void warning(String format, Object... args) {
        warningLine(message(format, args));
    }

    /**
     * Despite the name, this goes out at warning level, formatted like the other messages.
     */
    public static void error(String format, Object... args) {
        warningLine(message(format, args));
    }

    /**
     * Two separate entries: the message, not formatted, as a warning, then the throwable.
     */
    public static void error(String message, Throwable e) {
        warningLine(message);
        throwable(e);
    }

    public static void log(Throwable e) {
        throwable(e);
    }

    public static void e(Throwable e) {
        throwable(e);
    }

    public static void logError(Throwable e) {
        throwable(e);
    }

    public static void logException(Throwable e) {
        throwable(e);
    }

    public static void exception(Throwable e) {
        throwable(e);
    }

    public static void error(Throwable e) {
        throwable(e);
    }
}
