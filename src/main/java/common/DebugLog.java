package common;

import app.order2.Logger3;

/**
 * Debug lines of the host protocol, written through the app's log.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String message) {
        Logger3.debug("%s", message);
    }
}
