package app.tcp

import app.util.function.ThrowingSupplier
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Opens the waiter's socket to the host, giving up after the request timeout.
 */
class SocketCreator(private val ip: String, private val port: Int) : ThrowingSupplier<Socket?, Exception?> {
    override fun create(): Socket {
        val socket = Socket()
        socket.tcpNoDelay = true
        socket.connect(InetSocketAddress(ip, port), (PrinterBindingsData.requestTimeout() * 1000).toInt())
        return socket
    }
}
