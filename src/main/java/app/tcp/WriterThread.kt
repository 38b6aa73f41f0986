package app.tcp

import logging.Logger2
import java.io.OutputStream

/**
 * Writes the queued requests to the host one at a time. A failed write closes the connection.
 */
class WriterThread(private val client: HostTcpClient, private val output: OutputStream) : Thread("HostTcpWriter") {

    @Volatile
    private var running = true

    override fun run() {
        try {
            while (running) {
                val data = client.getData() ?: continue
                output.write(data.body)
                output.flush()
            }
        } catch (e: Exception) {
            if (running) {
                Logger2.warn("host connection write failed: $e")
                running = false
                client.close()
            }
        }
    }

    fun shutdown() {
        running = false
        interrupt()
    }
}
