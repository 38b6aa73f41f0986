package app.tcp.host

import android.content.Context
import cache.GCache
import app.datasource2.DataSourceFactory
import app.host.ServerSyncManager
import app.login.LoginCredentialCache
import app.login2.AutoLoginTask
import app.order.repository.OrderRemoteSource
import app.util.AppUtils
import app.util.function.ByteCodec
import cart.datastore.CartRequest
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo
import device.DevicePack
import host.protocol.Packet
import logging.Logger2
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The host's TCP server: accepts waiters on the port, gives each one a session over the shop's
 * master database, pushes each waiter's changes to the others and runs the host's sync with the
 * cloud. HostService starts it once the host graph has injected the login task, the cart and
 * order services and the cache.
 */
class SyncListener(val port: Int, private val context: Context) : TcpSessionManager {

    lateinit var loginTask: AutoLoginTask
    lateinit var cartRequest: CartRequest
    lateinit var orderRemoteSource: OrderRemoteSource
    lateinit var storage: GCache

    lateinit var serverSocket: ServerSocket
        private set
    val executor: Executor = Executors.newCachedThreadPool()

    private val sessions = CopyOnWriteArrayList<TcpSession>()
    private var acceptLoop: ServerAcceptLoop? = null
    private var acceptThread: Thread? = null
    private var syncManager: ServerSyncManager? = null

    /**
     * Opens the master database stores and listens. Returns once the port is bound; a bind
     * failure is thrown.
     */
    @Synchronized
    @Throws(IOException::class)
    fun start(soTimeoutMillis: Int, reuseAddress: Boolean) {
        val gson = ByteCodec.createGson()
        val factory = DataSourceFactory(AppUtils.getLastShopId(context).toString(), context)
        val serverContext = ServerContext()
        serverContext.gson = gson
        serverContext.gcache = storage
        serverContext.hostCartDataStore = factory.createCartRequestRepository(cartRequest)
        serverContext.hostLoginDataStore = factory.createLoginTokenRepository()
        serverContext.hostOrderDataStore = factory.createOrderRepository(orderRemoteSource, storage, gson)
        serverContext.itemDatastore = factory.createCartRepository()
        serverContext.printerDataStore = factory.createPaymentRepository()
        serverContext.staffDataStore = factory.createStaffRepository()
        serverContext.staffLoginDataStore = LoginCredentialCache(storage, gson)
        val manager = ServerSyncManager(serverContext.hostCartDataStore, serverContext.hostOrderDataStore, loginTask, this)
        manager.createSyncThread()
        manager.startSync()
        serverContext.serverSyncManager = manager
        syncManager = manager

        serverSocket = ServerSocket()
        serverSocket.reuseAddress = reuseAddress
        val loop = ServerAcceptLoop(this, soTimeoutMillis, serverContext)
        val thread = Thread(loop, "HostServerAccept")
        acceptLoop = loop
        acceptThread = thread
        thread.start()
        while (!loop.isBound && loop.error == null && thread.isAlive) {
            Thread.sleep(10)
        }
        loop.error?.let { throw IOException("host server can't listen on $port", it) }
        Logger2.info("Host server listening on port %d", port)
    }

    fun isRunning(): Boolean {
        return acceptThread?.isAlive == true && acceptLoop?.isBound == true && !serverSocket.isClosed
    }

    /** Drops every waiter's session; the waiters connect and log in again. */
    fun reset() {
        for (session in sessions) {
            session.shutDown()
        }
    }

    @Synchronized
    fun stop() {
        Logger2.info("Host server stopping")
        for (session in sessions) {
            session.shutDown(true)
        }
        if (acceptLoop != null) {
            AreaTablesView.closeQuietly(serverSocket)
        }
        syncManager?.closeSyncManager()
        acceptLoop = null
    }

    fun createClientHandler(socket: Socket, serverContext: ServerContext): ClientHandler {
        return ClientHandler(this, socket, serverContext)
    }

    fun registerSession(session: TcpSession) {
        sessions.add(session)
    }

    fun unregisterSession(session: TcpSession) {
        sessions.remove(session)
    }

    /** A waiter's change that the host accepted goes to every other waiter. */
    fun onPacketReceived(packet: Packet, from: TcpSession) {
        for (session in sessions) {
            if (session !== from) {
                session.pushNotify(packet)
            }
        }
    }

    fun onCartsUpdated(carts: List<CartInfo>, command: Int) {
        for (session in sessions) {
            session.pushCartSync(carts, command)
        }
    }

    /** While the host signs in to the cloud again, its own waiter holds back its error replies. */
    fun setReLoggingIn(reLoggingIn: Boolean) {
        for (session in sessions) {
            session.blockSession(reLoggingIn)
        }
    }

    override fun shutdownHost(fromLogout: Boolean): Int {
        for (session in sessions) {
            session.shutDown(true, fromLogout)
        }
        return 0
    }

    override fun getConnectedDevices(): List<DevicePack?> {
        return sessions.map { DevicePack(it.clientIp, it.getDeviceName()) }
    }
}
