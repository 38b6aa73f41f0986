package app.tcp;

/**
 * Time stamps of host protocol packets and the request id that marks a packet as a push.
 */
public final class Clock {
    private static final long PUSH_REQUEST_ID = 0L;

    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Request ids that the waiter draws start at 1, so 0 is free for pushes. */
    public static long pushRequestId() {
        return PUSH_REQUEST_ID;
    }
}
