package printevent;

/**
 * The outcome of one print request on a printer connection, keyed by the request's id.
 */
public final class PrintResultEvent {
    public final String requestId;
    public final boolean success;

    private PrintResultEvent(String requestId, boolean success) {
        this.requestId = requestId;
        this.success = success;
    }

    public static PrintResultEvent success(String requestId) {
        return new PrintResultEvent(requestId, true);
    }

    public static PrintResultEvent failure(String requestId) {
        return new PrintResultEvent(requestId, false);
    }
}
