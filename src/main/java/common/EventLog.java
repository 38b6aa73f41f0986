package common;

import app.order2.Logger3;

/**
 * Debug lines of the push connection, written through the app's log.
 */
public final class EventLog {
    private EventLog() {
    }

    public static void debug(String format, Object... args) {
        Logger3.debug(format, args);
    }
}
