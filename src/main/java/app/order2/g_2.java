package app.order2;

/**
 * Holds the sink that Logger3 writes through.
 */
public final class g_2 {
    static volatile Logger2 sink;

    public static void e(Logger2 logger) {
        sink = logger;
    }
}
