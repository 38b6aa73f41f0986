package stream;

import java.io.Closeable;

/**
 * Closes a stream or socket if there is one, ignoring a failure to close.
 */
public final class StreamCloser {
    private StreamCloser() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing more to release
            }
        }
    }
}
