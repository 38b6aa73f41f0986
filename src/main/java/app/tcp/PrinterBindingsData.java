package app.tcp;

/**
 * Timing and buffer settings of the waiter's connection to the host.
 */
public final class PrinterBindingsData {
    private PrinterBindingsData() {
    }

    /** Seconds between two heartbeats; the host drops a socket that is silent for 3 minutes. */
    public static long heartbeatPeriod() {
        return 30L;
    }

    /** Seconds a request waits for its reply. */
    public static long requestTimeout() {
        return 15L;
    }

    public static int bufferSize() {
        return 8192;
    }

    public static long pushRequestId() {
        return Clock.pushRequestId();
    }
}
