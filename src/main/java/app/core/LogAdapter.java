/*
 * Routes Logger2 calls to AppLog.instance: verbose goes to debug, debug and warning go to info,
 * and errors go to logThrowable.
 */
package app.core;

import java.util.Locale;

import app.order2.Logger2;

public class LogAdapter implements Logger2 {

    /**
     * Formats only when arguments are given, so a message containing % with no args is logged as
     * is. Locale.ENGLISH keeps number formatting fixed.
     */
    private String formatMessage(String message, Object... args) {
        if (args != null && args.length > 0) {
            message = String.format(Locale.ENGLISH, message, args);
        }
        return message;
    }

    @Override
    public void logVerbose(String message, Object... args) {
        AppLog.instance.debug(formatMessage(message, args));
    }

    @Override
    public void logDebug(String message, Object... args) {
        AppLog.instance.info(formatMessage(message, args));
    }

    @Override
    public void logError(Throwable e) {
        AppLog.instance.logThrowable(e);
    }

    @Override
    public void logWarning(String message, Object... args) {
        AppLog.instance.info(formatMessage(message, args));
    }
}
