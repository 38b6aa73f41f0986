package app.tcp

import app.util.function.ByteCodec
import logging.Logger2
import java.io.IOException
import java.io.InputStream

/**
 * Reads the host's packets off the socket and hands each one to the protocol. When the host goes
 * away the connection is closed and its listener told.
 */
class ReaderThread(
    private val client: HostTcpClient,
    private val input: InputStream,
    private val protocol: SlaveProtocol
) : Thread("HostTcpReader") {

    @Volatile
    private var running = true

    override fun run() {
        try {
            while (running) {
                val length = ByteCodec.readIntLittleEndian(readFully(4))
                protocol.handlePacket(readFully(length))
            }
        } catch (e: Exception) {
            if (running) {
                Logger2.warn("host connection lost: $e")
                running = false
                client.close()
            }
        }
    }

    private fun readFully(count: Int): ByteArray {
        val buf = ByteArray(count)
        var read = 0
        while (read < count) {
            val r = input.read(buf, read, count - read)
            if (r < 0) {
                throw IOException("host closed the connection")
            }
            read += r
        }
        return buf
    }

    fun shutdown() {
        running = false
        interrupt()
    }
}
