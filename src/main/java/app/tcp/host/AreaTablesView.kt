package app.tcp.host

import stream.StreamCloser
import java.io.Closeable

/**
 * Releases a client's streams and socket when its handler ends.
 */
object AreaTablesView {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        StreamCloser.close(closeable)
    }
}
