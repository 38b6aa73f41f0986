package app.order2;

/**
 * Holds the sink that Logger3 writes through.
 */
public final class Logger3Sink {
    static volatile Logger2 sink;

    public static void install(Logger2 logger) {
        sink = logger;
    }
}
