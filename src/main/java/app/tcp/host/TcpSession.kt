/*
 * Serves one client connection of the host: it reads length-prefixed packets from the socket
 * stream, has HostProtocol handle each one under a lock taken from ServerUtils, and writes the
 * response. Push packets from other threads are queued and written only when flushQueue runs,
 * which happens after each read packet and after each asynchronous response. Asynchronous
 * responses arrive through dispatchAsync on the scheduler shared by the companion object. Once
 * shutDown sets shuttingDown, no new pushes are queued, pending async responses are cancelled and
 * incoming packets are dropped.
 */
package app.tcp.host

import app.core.AnalyticsTracker
import app.hostinfo.BinaryPayload
import app.order2.Logger3
import app.printing3.ZenleLinJobLoader
import app.scheduler.SchedulerProvider
import app.util.function.ByteCodec as ServerUtils
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo
import com.ixtefen.android.ocha.framework.service.host.protocol.EncryptionType
import com.dalveren.xlog.MLog
import common.Pair
import logging.Logger2
import host.protocol.HostCommand
import host.protocol.HostProtocol
import host.protocol.Packet
import host.protocol.PacketHeader
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.PrintWriter
import java.net.InetAddress
import java.net.SocketException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import cart.CartDetailResponse
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import rx.Observable

/**
 * Client reception and manage each client connection
 */
class TcpSession(
        private val tcpServer: SyncListener,
        private val inputStream: InputStream,
        private val outputStream: OutputStream,
        val fromIP: InetAddress,
        sessionDataCollection: ServerContext
) {

    private val tag = "TCPSession"
    private val gson = sessionDataCollection.gson

    /**
     * These stores are only forwarded to HostProtocol below and are not used anywhere else in this
     * class.
     */
    private val sessionStore = sessionDataCollection.gcache
    private val loginState = sessionDataCollection.staffLoginDataStore
    private val dataCache = sessionDataCollection.hostLoginDataStore
    private val dataCodec = sessionDataCollection.hostCartDataStore
    private val dataSigner = sessionDataCollection.staffDataStore
    private val dataCrypto = sessionDataCollection.hostOrderDataStore

    /** Push packets waiting to be written to the client. */
    private var pushList = ConcurrentLinkedQueue<ByteArray?>()
    /**
     * Holds the pending subscriptions from dispatchAsync so that shutDown can cancel them all at
     * once.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Only shutDown sets this, and nothing clears it. It is checked before queuing pushes, before
     * handling a packet, before writing async responses and between writes in flushQueue.
     */
    private val shuttingDown = AtomicBoolean(false)
    var clientIp: String? = fromIP.hostAddress
    private var deviceName: String? = null
    /**
     * readPackets reads every length prefix and payload through this buffer.
     */
    private val bufferedInput = BufferedInputStream(inputStream, 8192)
    private val writer = PrintWriter(outputStream, true)
    /**
     * The handler gets this session as a back reference. shutDown detaches it with
     * updateTcpSession(null).
     */
    private val packetHandler = HostProtocol(
            tcpSession = this,
            gson = gson,
            serverSyncManager = sessionDataCollection.serverSyncManager,
            tcpSessionManager = tcpServer,
            gcache = sessionStore,
            hostReplenishKitchen = ZenleLinJobLoader(sessionDataCollection.itemDatastore, sessionDataCollection.printerDataStore),
            staffLoginDataStore = loginState,
            hostLoginDataStore = dataCache,
            hostCartDataStore = dataCodec,
            hostStaffDataStore = dataSigner,
            hostOrderDataStore = dataCrypto
    )
    private val reader = BufferedReader(InputStreamReader(inputStream))

    init {
        bufferedInput.mark(8192)
        Logger2.info("Host: session[ $fromIP ] initialised")
    }

    /**
     * Writes all queued push packets to the client unless the session is shutting down
     */
    @Synchronized
    private fun flushQueue() {
        // The loop stops as soon as shutdown begins, so any packets still queued are never
        // written.
        while (!pushList.isEmpty() && !shuttingDown.get()) {
            // Pushes only add to the queue, and only this synchronized method removes from it, so
            // the queue cannot be emptied between the isEmpty check and this remove.
            val element = pushList.remove()
            MLog.i(tag, "Packet broadcastMessagesInQueue: $element from ip $clientIp")
            outputStream.write(element)
        }

        if (!shuttingDown.get()) {
            outputStream.flush()
        }
    }

    /**
     * This shares the instance lock with flushQueue, so a response and queued pushes are never
     * written interleaved on the stream.
     */
    @Synchronized
    private fun writeAndFlush(data: ByteArray) {
        outputStream.write(data)
        outputStream.flush()
    }

    /**
     * The packet is only queued here. It reaches the client at the next flushQueue, which follows
     * the next read packet or async response.
     */
    fun pushCartSync(packs: List<CartInfo?>, command: Int) {
        if (packetHandler.isLoggedIn() && !shuttingDown.get()) {
            Logger3.info("Host Broadcast Push Notify:  this tcp session: " + fromIP + " [" + clientIp + "] would receive push notify for cart sync response")

            val cartInfoListJson = CartDetailResponse()
            cartInfoListJson.carts = packs

            val packet = Packet().apply {
                this.version = 0
                // Only the type id is set here. The bytes are built by buildCommandPacketBytes.
                this.encryptionType = EncryptionType.AES.id.toInt()
                this.compressionType = 0
                this.header = PacketHeader().apply {
                    this.command = command
                }
                this.payload = gson.toJson(cartInfoListJson, CartDetailResponse::class.java)
            }

            pushList.add(packetHandler.buildCommandPacketBytes(packet))
        } else {
            // not logged in yet or shutting down, so nothing is pushed
            Logger2.info("No need to add push packet as this tcp connection-[" + fromIP + "] has not login yet")
        }
    }

    /**
     * Same gate as pushCartSync: the packet is queued only while logged in and not shutting down.
     */
    fun pushNotify(packet: Packet) {
        if (packetHandler.isLoggedIn() && !shuttingDown.get()) {
            Logger3.info("Host Broadcast Push Notify:  this tcp session: " + fromIP + " [" + clientIp + "] would receive push notify with command: " + packet.header?.command)

            pushList.add(packetHandler.buildCommandPacketBytes(packet))
        } else {
            // not logged in yet or shutting down, so nothing is pushed
            Logger2.info("No need to add push packet as this tcp connection-[" + fromIP + "] has not login yet")
        }
    }

    /**
     * Reads one length-prefixed packet from the client, handles it and writes the response.
     */
    @Throws(IOException::class)
    fun readPackets() {
        // read length
        val lengthBytes = ByteArray(4)
        // A single read may return fewer than 4 bytes, so the loop keeps going until all 4 have
        // arrived.
        var bytesCount = 0
        while (bytesCount < 4) {
            val r = bufferedInput.read(lengthBytes, bytesCount, 4 - bytesCount)
            // A result of -1 means end of stream. The exception is thrown outside the try below,
            // so it reaches the caller instead of being logged and swallowed.
            if (r <= 0) {
                Logger2.info("fail to read packet length %d", r)
                // read failed, just throw an exception.
                throw SocketException("TCP server read data encounter exception with this tcp connect session [${fromIP}]")
            }
            bytesCount += r
        }
        // The prefix is little-endian, so bytes 10 00 00 00 give a length of 16.
        val packetLength: Int = ServerUtils.readIntLittleEndian(lengthBytes)
        // the max length is 2MB
        if (packetLength < 0 || packetLength > 2 * 1024 * 1024) {
            // Lengths from 0 to 2097152 are accepted, and 0 gives an empty payload. Anything else,
            // including a negative value from a high top bit, is reported with its bit pattern and
            // closes the read with an exception.
            AnalyticsTracker.logEvent("host_slave_event", "tcp connect session receive packet length: " + packetLength + ", bitArray: " + ServerUtils.toBits(lengthBytes) + ", from IP: " + fromIP)
            throw SocketException("TCP session encounter exception with this tcp connect session [${fromIP}]")
        }

        // Read packets
        val payload = ByteArray(packetLength)
        // The same partial-read loop as for the length, run until packetLength bytes are in.
        var payloadBytesCount = 0
        while (payloadBytesCount < packetLength) {
            val r = bufferedInput.read(payload, payloadBytesCount, packetLength - payloadBytesCount)
            if (r <= 0) {
                Logger2.info("fail to read packet content %d", r)
                // read failed, just throw an exception.
                throw SocketException("TCP session encounter exception with this tcp connect session [${fromIP}]")
            }
            payloadBytesCount += r
        }


        // This starts at 0 so that the debug check in finally still works when parsing fails
        // before a command is known.
        var command = 0
        try {
            // This throws inside the try, so the packet is only logged and dropped. The finally
            // block still runs, but flushQueue writes nothing during shutdown.
            if (shuttingDown.get()) {
                throw RuntimeException("server shutting down! this tcp connect session [${fromIP}]");
            }

            val packet = packetHandler.parsePacket(payload)
            MLog.i(tag, "receive packet: ${packet} from tcp session [${clientIp}]")
            // process packet
            command = packet.header?.command ?: 0

            // debug
            if (command != HostCommand.unloggedCommand()) {
                Logger2.debug("DebugProtocol HostServer: COMING command- ${command} from- ${fromIP}")
            }

            var responsePair: Pair<Packet, BinaryPayload?>? = null
            // set only when the packet was handled without an exception
            var processed = false

            // First it tries to take the lock without waiting, then it waits up to 30 seconds. If
            // both attempts fail, responsePair stays null, no response is sent, and unlock is
            // never reached because the lock was not held.
            val packetMutex = ServerUtils.lock
            if (packetMutex.tryLock() || packetMutex.tryLock(30, TimeUnit.SECONDS)) {
                try {
                    // An exception from handlePacket is logged and leaves processed false, so no
                    // response is written.
                    responsePair = Pair(packet, packetHandler.handlePacket(packet))
                    MLog.i(tag, "processed packet: ${packet} from tcp session [${clientIp}]")
                    processed = true
                } catch (e: Exception) {
                    Logger2.error(e)
                } finally {
                    packetMutex.unlock()
                }
            }

            // A response is written only when handling succeeded and produced a non-null payload.
            if (responsePair?.second != null && responsePair.second?.payload != null && processed) {
                    MLog.i(tag, "writeAndFlush data scenario 1: ${responsePair.second?.payload} to tcp session [${clientIp}]")

                    writeAndFlush(responsePair.second!!.payload!!)

                Logger3.info("Host sent response to ${fromIP} for command ${command}")

                // The server is notified only for allowed commands whose response code is 0. It
                // runs on the shared executor, so readPackets does not wait for it.
                if (responsePair.first.header != null && packetHandler.isAllowedCommand(responsePair.first.header!!.command) && responsePair.second!!.code == 0) {
                    // notify the server once the response succeeded
                    executor.execute {
                        tcpServer.onPacketReceived(responsePair.first, this)
                    }

                }
            }
        } catch (e: Exception) {
            // log and drop the broken packet
            Logger2.error(e)
        } finally {
            // Flush push queue
            flushQueue()

            // debug
            if (command != HostCommand.unloggedCommand()) {
                Logger2.info("DebugProtocol HostServer: FINISH command- ${command} from- ${fromIP}")
            }
        }
    }

    /** Writes the asynchronously produced response to the client, then flushes the push queue. */
    fun dispatchAsync(packet: Packet?, observable: Observable<ByteArray?>?) {
        // The variable is declared before it is assigned so the callbacks can remove it. If a
        // callback ran before the assignment it would see null, and the check after add covers
        // that case.
        var subscription: Subscription? = null
        subscription = observable
                ?.observeOn(scheduler)
                ?.map { bytes ->
                    if (!(bytes == null || bytes.isEmpty() || !packetHandler.isLoggedIn() || shuttingDown.get())) {
                        if (packet?.header != null && packetHandler.isAllowedCommand(packet.header!!.command)) {
                            MLog.i(tag, "onAsyncDone original request: ${packet}")
                            tcpServer.onPacketReceived(packet, this)
                        }

                        MLog.i(tag, "onAsyncDone writeAndFlush data scenario 2: ${bytes} to tcp session [${clientIp}]")
                        writeAndFlush(bytes)
                    }

                    // The bytes pass through unchanged. Both the success path and the error path
                    // flush the queue and drop this subscription from the composite.
                    return@map bytes
                }
                ?.subscribe({ flushQueue(); subscription?.let { subscriptions.remove(it) } },
                        { flushQueue(); subscription?.let { subscriptions.remove(it) } })

        subscriptions.add(subscription)
        // A response that already finished is dropped from the composite at once.
        subscription?.takeIf { it.isUnsubscribed }?.let { subscriptions.remove(it) }
    }

    /** The name the waiter logged in with. */
    fun setDeviceName(name: String) {
        deviceName = name
    }

    fun getDeviceName(): String? = deviceName

    fun getRemoteInetAddress(): InetAddress = fromIP

    /**
     * This runs on the shared scheduler. The block push is sent only to loopback clients, and the
     * logged result is true exactly when a send was attempted.
     */
    fun blockSession(needBlock: Boolean) {
        Observable.just(needBlock)
                .observeOn(scheduler)
                .map { needBlock ->
                    Logger2.info("Host: this tcp session [ ${fromIP} ] retry ReLogin period, so need to ignore all subsequent error_code=4 reply in UI Process, and now need Block: ${needBlock}")

                    if (fromIP.isLoopbackAddress) {
                        try {
                            MLog.i(tag, "writeAndFlush data scenario 4: ${packetHandler.buildBlockSessionPush(needBlock)} to tcp session [${clientIp}]")
                            writeAndFlush(packetHandler.buildBlockSessionPush(needBlock))
                        } catch (e: java.lang.Exception) {
                            Logger2.warn("Host: gonna block session error:[$needBlock] and send PUSH notify to this tcp client connection: $fromIP --> $clientIp")
                        }

                        return@map true
                    }

                    return@map false
                }
                .subscribe(
                        { success ->
                            Logger2.info("Host: finish block session error with: $success .... ")
                        },
                        { Logger2.error(it) }
                )
    }


    /** Ends the session when its client handler stops. */
    fun close() {
        // This calls shutDown with its defaults, so no shutdown push is sent.
        shutDown()
    }

    /**
     * The flag is set first so that concurrent pushes and flushes stop. The optional push goes
     * straight through writeAndFlush, because flushQueue no longer writes once the flag is set.
     * That push is sent only to non-loopback clients.
     */
    fun shutDown(needSendShutDownPush: Boolean = false, needCasAlertAfterShutDown: Boolean = false) {
        Logger2.info("Host: this tcp session [ ${fromIP} ] would deny all subsequent request and wait for die as HOST Server would SHUT_DOWN this TCP Session")
        shuttingDown.set(true)
        subscriptions.unsubscribe()
        packetHandler.updateTcpSession(null)

        if (needSendShutDownPush && !fromIP.isLoopbackAddress) {
            try {
                writeAndFlush(packetHandler.buildShutdownPush(needCasAlertAfterShutDown))
            } catch (e: java.lang.Exception) {
                Logger2.warn("Host: gonna shut down and send PUSH notify to this tcp client connection: $fromIP --> $clientIp")
            }
        }
    }

    companion object {
        /**
         * The executor and scheduler live in the companion object, so every session shares them
         * for server notifications and async work.
         */
        private val executor = ServerUtils.cache
        private val scheduler = SchedulerProvider.newThreadScheduler(executor)
    }

}
