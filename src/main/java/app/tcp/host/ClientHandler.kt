/*
 * Serves one accepted TCP client. run wraps the socket's streams in a TcpSession, registers it
 * with the SyncListener, then calls readPackets repeatedly until stop() clears the running flag.
 * However the loop ends, by an early return or by a logged exception, the finally block closes the
 * session, both streams and the socket. Only after that does it unregister the session.
 */
package app.tcp.host

import app.logging.Logger2
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean

// 客户端处理器类，负责处理与单个客户端的TCP连接
class ClientHandler(
    private val tcpServer: SyncListener,
    private val acceptSocket: Socket,
    private val sessionDataCollection: ServerContext
) : Runnable {

    // 用于控制客户端处理是否继续运行的原子布尔值
    private var running = AtomicBoolean(false)

    override fun run() {
        var outputStream: OutputStream? = null
        var inputStream: InputStream? = null
        var tcpSession: TcpSession? = null
        try {
            outputStream = acceptSocket.getOutputStream()
            inputStream = acceptSocket.getInputStream()
            // 会话对象，负责处理客户端与TCP服务器之间的通信细节
            tcpSession = TcpSession(
                tcpServer,
                inputStream,
                outputStream,
                acceptSocket.getInetAddress(),
                sessionDataCollection
            )
            tcpServer.registerSession(tcpSession)
            running.set(true)

            // The flag is checked only after readPackets returns, so stop() takes effect at the
            // end of the current read pass. The return still runs the finally block.
            while (true) {
                tcpSession.readPackets()
                if (!running.get()) {
                    return
                }
            }
        } catch (th: Exception) {
            // 发生异常时记录错误日志
            Logger2.logError(th)
        } finally {
            // 使用finally确保资源正确释放
            val append =
                StringBuilder().append("HostServer gonna to CLOSE client handler for ")
                    .append(acceptSocket.inetAddress).append(" with tcpSession: ")
                    .append(tcpSession).append(" ")
            Logger2.log(append.toString())
            // tcpSession stays null if opening a stream or building the session failed. In that
            // case only the streams and the socket are closed, and nothing is unregistered.
            if (tcpSession != null) {
                tcpSession.close()
            }
            AreaTablesView.closeQuietly(outputStream)
            AreaTablesView.closeQuietly(inputStream)
            AreaTablesView.closeQuietly(acceptSocket)
            if (tcpSession != null) {
                tcpServer.unregisterSession(tcpSession)
            }
            Logger2.log("HostServer DONE CLOSE tcpSession! ")
        }
    }

    fun stop() {
        running.set(false)
    }
    
    /**
     * 判断当前客户端是否是本地环回连接
     * @return true 是本地环回连接，false 不是
     */
    fun isLoopbackClient(): Boolean {
        val inetAddress = this.acceptSocket.inetAddress
        // getInetAddress gives null for an unconnected socket, and that case counts as not
        // loopback.
        return inetAddress != null && inetAddress.isLoopbackAddress
    }
}
