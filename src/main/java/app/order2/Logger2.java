package app.order2;

/**
 * Sink that Logger3 hands its messages to, installed through Logger3Sink.install (AppLog.init installs
 * app.core.LogAdapter).
 */
public interface Logger2 {
    void logVerbose(String message, Object... args);

    void logDebug(String message, Object... args);

    void logError(Throwable e);

    void logWarning(String message, Object... args);
}
