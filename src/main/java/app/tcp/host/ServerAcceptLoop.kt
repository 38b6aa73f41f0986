/*
 * Runs the listener's accept loop. It binds the server socket to the port, then accepts clients
 * one at a time and hands each to the executor as a client handler built with the shared
 * ServerContext. A bind failure is kept in error and ends the run with isBound still false, so
 * callers can inspect both fields after starting it. The loop stops once the server socket is
 * closed.
 */
package app.tcp.host

import app.host.HostBroadcaster
import app.logging.Logger2
import com.dalveren.xlog.MLog
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.RejectedExecutionException

class ServerAcceptLoop(private val tcpServer: SyncListener, private val soTimeoutMillis: Int, private val sessionDataCollection: ServerContext) : Runnable {

    private val logTag = "ServerRunnable"
    var error: Exception? = null
        private set
    var isBound = false
        private set

    override fun run() {
        try {
            tcpServer.serverSocket.bind(InetSocketAddress(tcpServer.port))
            isBound = true
        } catch (e: Exception) {
            error = e
            return
        }

        do {
            try {
                val accept = tcpServer.serverSocket.accept()
                val logFormat = StringBuilder().append("connection accepted from %s")
                Logger2.logFormat(logFormat.toString(), (if (accept.getInetAddress() != null) accept.getInetAddress().getHostAddress() else null))
                val logFormat2 = StringBuilder().append("connection accepted from %s")
                MLog.i(logTag, logFormat2.toString(), (if (accept.getInetAddress() != null) accept.getInetAddress().getHostAddress() else null))
                try {
                    if (soTimeoutMillis > 0) {
                        accept.setSoTimeout(soTimeoutMillis)
                    }
                    tcpServer.executor.execute(tcpServer.createClientHandler(accept, sessionDataCollection))
                } catch (e: RejectedExecutionException) {
                    try { accept.close() } catch (ignored: IOException) { }
                    MLog.i(logTag, "connection handler rejected: %s", e.toString())
                } catch (e: IOException) {
                    try { accept.close() } catch (ignored: IOException) { }
                    throw e
                }
            } catch (th: IOException) {
                Logger2.logError(th)
                HostBroadcaster.broadcastTurnOffSyncFinish()
            }
            var isClosed = tcpServer.serverSocket.isClosed
        } while (!isClosed)
    }
}
