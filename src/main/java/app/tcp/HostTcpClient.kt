/*
 * Keeps one shared TCP connection to the host server and turns each call into a request matched to
 * its answer by request id. Callers are expected to run setServerAddress, then initSocket, then
 * connectSocket, and then log in before other requests are sent. Each request is encoded by
 * packetCodec and put on receivedPackets, which getData drains. Answers come back through
 * onServerResponse and pushes through onServerPush; both feed responsePublisher, where
 * awaitResponse and observePushes filter them by request id. A login that returns a token starts a
 * heartbeat, and close tears down the threads, subscriptions, keys and streams together.
 */
package app.tcp

import base.ApiResponse
import cart.CartDetailResponse
import cart.CartIdResponse
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus
import com.google.gson.Gson
import app.order2.Logger3
import app.order2.UserSession
import app.core.AppLog
import app.core.NetworkUtil
import util.SecurityHelper
import app.event.EventBus
import log.Logger2
import data.payload.AccountInfo
import data.payload.LoginResponse
import data.payload.MSLoginResponse
import app.printing2.PrinterJob
import host.protocol.CommandCodes
import host.protocol.Packet
import app.result.HostConnectionStatusResult
import rx.BackpressureOverflow
import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import app.scheduler.SchedulerProvider
import stream.StreamCloser
import app.util.function.ByteCodec
import app.util.function.ThrowingSupplier
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * TCP client that sends requests to the master server.
 */
class HostTcpClient private constructor(
    private var serverIp: String, private var serverPort: Int
) {
    /**
     * Prefix put on every log line from this client so host-mode traffic can be picked out.
     */
    private val logTag = "[HostMode] TCPClient"
    /**
     * Outgoing encoded request bodies with their ids, bounded at 1024 entries; once full, offer
     * fails and the request is never sent, so its caller only sees the request timeout error.
     */
    private val receivedPackets: LinkedBlockingQueue<QueueData> = LinkedBlockingQueue<QueueData>(1024)
    /**
     * Single stream carrying both matched responses and server pushes; it replays nothing, so a
     * listener only sees emissions made after it subscribes.
     */
    private val responsePublisher: PublishSubject<ServerResponse?> = PublishSubject.create<ServerResponse>()


    //region receiver
    private var socketFactory: ThrowingSupplier<out Socket?, Exception?>? = null
    /**
     * Socket, buffered streams and the reader and writer threads live for one connection;
     * connectSocket fills them and close shuts them down.
     */
    private var socket: Socket? = null
    private var bufferedOutput: BufferedOutputStream? = null
    private var bufferedInput: BufferedInputStream? = null
    private var readThread: ReaderThread? = null
    private var writeThread: WriterThread? = null
    // endregion receiver
    private var statusListener: EventBus? = null
    /**
     * Set to true only at the end of connectSocket and cleared first thing in close.
     */
    private var connected = false

    /**
     * Assigned in connectSocket; parseResponse reads it, so parsing before the first connectSocket
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var gson: Gson
    /**
     * Holds the pending and session keys and the logged-in state; it stays null until
     * connectSocket, and the request builders dereference it with !!, so calling them earlier
     * throws.
     */
    private var packetCodec: SlaveProtocol? = null
    /**
     * Heartbeat timer, replaced by startHeartbeat and cancelled by close.
     */
    private var heartbeatSubscription: Subscription? = null
    private var connectionSubscription: Subscription? = null
    /**
     * Login details for the current connection; initSocket replaces it with a fresh empty cache,
     * so it is null before the first initSocket and the login setters are then skipped.
     */
    private var sessionStore: LoginCache? = null


    /**
     * Waits one second less than the heartbeat period for the next outgoing entry, so with a 30
     * second period it waits 29 seconds; it returns null on timeout and also when the wait is
     * interrupted or fails.
     */
    fun getData(): QueueData? {
        return try {
            receivedPackets.poll(PrinterBindingsData.heartbeatPeriod() - 1L, TimeUnit.SECONDS)
        } catch (e: Exception) {
            Logger3.debug("getData exception: " + e.message)
            null
        }
    }

    /**
     * Closes any previous connection without posting DISCONNECTED, so reconnecting does not fire a
     * disconnect event, then clears the login cache and opens the socket at once; a failure in
     * create propagates to the caller.
     */
    fun initSocket() {
        close(false)
        sessionStore = LoginCache("", null, 0)
        val localIp: String = NetworkUtil.getLocalIpAddress()
        Logger3.info("$logTag Init TcpClient with local IP: $localIp and the Target serverIP: $serverIp")
        val targetConnectAddress = if (serverIp.equals(localIp)) "127.0.0.1" else serverIp
        socketFactory = SocketCreator(targetConnectAddress, serverPort)
        socket = socketFactory!!.create()
    }

    /**
     * A push carrying the request-cart-ids command first closes this connection quietly, then is
     * still published; every push is tagged with the push request id so observePushes picks it up
     * and request waiters ignore it.
     */
    fun onServerPush(packet: Packet) {
        Logger2.debug("$logTag on Server PUSH ${packet.header()?.command()} ")
        if (packet.header() != null && CommandCodes.requestCartIdsCommand() == packet.header()!!.command()) {
            close(false)
        }
        responsePublisher.onNext(ServerResponse(PrinterBindingsData.pushRequestId(), packet))
    }

    /**
     * Clears the flag before stopping the threads so isConnected reports false during teardown;
     * keys are wiped before the streams and then the socket are closed, and DISCONNECTED is posted
     * only when notifyListener is true.
     */
    fun close(notifyListener: Boolean = true) {
        Logger3.debug("$logTag Gonna to CLOSE the current TCPClient socket... ")
        connected = false
        readThread?.shutdown()
        writeThread?.shutdown()
        connectionSubscription?.unsubscribe()
        heartbeatSubscription?.unsubscribe()
        packetCodec?.clearKeys()
        StreamCloser.close(bufferedInput)
        StreamCloser.close(bufferedOutput)
        StreamCloser.close(socket)
        if (notifyListener) {
            statusListener?.post(HostConnectionStatusResult(HostConnectionStatus.DISCONNECTED))
        }
    }

    /**
     * Passes only items tagged with the push request id and keeps at most 10 waiting for a slow
     * subscriber, dropping the oldest when an eleventh arrives.
     */
    fun observePushes(): Observable<ServerResponse?> {
        return responsePublisher
            .filter { response: ServerResponse? ->
                (PrinterBindingsData.pushRequestId() == response?.getRequestId()).also { if (it) Logger2.debug("$logTag filter Server Push: <- ${response?.getRequestId() ?: "null"} for PUSH MSG") }
            }
            .subscribeOn(SchedulerProvider.computation())
            .onBackpressureBuffer(10, null, BackpressureOverflow.ON_OVERFLOW_DROP_OLDEST)
    }

    /**
     * Publishes a response under the id it answers, which releases the matching awaitResponse.
     */
    fun onServerResponse(requestId: Long, packet: Packet) {
        Logger2.debug("$logTag on Server Response for request: $requestId")
        responsePublisher.onNext(ServerResponse(requestId, packet))
    }


    /**
     * Login Part
     */
    fun login(username: String, shopId: Long, tokenString: String, serverId: Long, randomKey: ByteArray): Observable<LoginResponse?> {
        // Sends prepareLogin and, when the answer holds a salt, derives the pending key: SHA-256
        // of the hex form of the token bytes followed by the salt, keeping the first 16 of the 32
        // digest bytes.
        val accountInfo = AccountInfo().apply {
            this.shopId = shopId
            this.shopIdentifier = UserSession.getShopIdentifier()
            this.serverId = serverId
            this.username = username
        }
        // Username and server id are recorded before the request is sent, so they stay in the
        // cache even if the login then fails.
        sessionStore?.setUsername(username)
        sessionStore?.setServerId(serverId)
        return prepareLogin(accountInfo, randomKey).map { loginResponse: LoginResponse? ->
            val salt: String? = loginResponse?.getSalt()
            if (salt != null) {
                val hash = SecurityHelper.sha256(SecurityHelper.toHexString(tokenString.toByteArray()) + salt)
                val sessionKey = hash.sliceArray(0..15)
                packetCodec!!.setPendingKey(sessionKey)
            }
            loginResponse
        }
    }


    /**
     * Same prepare step keyed by the shop mobile; when the answer holds a salt the pending key is
     * cleared rather than derived from a token.
     */
    fun loginByMobile(shopMobile: String, username: String, randomKey: ByteArray, serverId: Long): Observable<LoginResponse?> {
        val accountInfo = AccountInfo().apply {
            this.username = username
            this.shopIdentifier = shopMobile
            this.serverId = serverId
        }
        sessionStore?.setUsername(username)
        sessionStore?.setServerId(serverId)
        return prepareLogin(accountInfo, randomKey).map { loginResponse: LoginResponse? ->
            val salt: String? = loginResponse?.getSalt()
            if (salt != null) {
                packetCodec!!.setPendingKey(null)
            }
            loginResponse
        }
    }

    /**
     * Writes to the shared instance; the new address is only used by the next initSocket, since
     * any open socket keeps its old target.
     */
    fun setServerAddress(serverIp: String, serverPort: Int) {
        instance.serverIp = serverIp
        instance.serverPort = serverPort
    }

    /**
     * Needs a socket from initSocket, because socket!! throws otherwise; a fresh codec is built
     * per connection and both threads are started before CONNECTED is posted.
     */
    @Throws(IOException::class)
    fun connectSocket() {
        Logger3.debug("$logTag Gonna to Connect Socket to Host server: $serverIp ... ")
        gson = ByteCodec.createGson()
        bufferedInput = BufferedInputStream(socket!!.inputStream, PrinterBindingsData.bufferSize())
        bufferedOutput = BufferedOutputStream(socket!!.outputStream, PrinterBindingsData.bufferSize())
        packetCodec = SlaveProtocol(this, gson)
        readThread = ReaderThread(this, bufferedInput!!, packetCodec!!)
        writeThread = WriterThread(this, bufferedOutput!!)
        readThread!!.start()
        writeThread!!.start()
        connected = true
        statusListener?.post(HostConnectionStatusResult(HostConnectionStatus.CONNECTED))
    }

    /**
     * Wrapping the argument in just and concatMap delays building the request until subscription,
     * so each subscription draws its own request id and encodes a fresh body.
     */
    fun syncCart(version: Long): Observable<ApiResponse?> {
        return Observable.just(version).concatMap { version1: Long -> buildCartSyncRequest(this, version1) }
    }

    fun syncOrders(orderIds: List<Long>): Observable<ApiResponse?> {
        return Observable.just(orderIds).concatMap { orderIds1 -> buildOrderSyncRequest(this, orderIds1) }
    }

    fun updateCart(cartList: List<Cart>): Observable<CartDetailResponse?> {
        return Observable.just(cartList).concatMap { cartList1 -> buildCartUpdateRequest(this, cartList1) }
    }


    /**
     * The receipt count is the seed value, while the packs are captured directly from the call.
     */
    fun updateOrders(packs: List<OrderPack>, receiptCount: Int): Observable<OrderPackResponse?> {
        return Observable.just(receiptCount).concatMap { receiptCount1 -> buildOrderUpdateRequest(this, packs, receiptCount1) }
    }

    fun getCartDetails(cidArray: LongArray): Observable<CartDetailResponse?> {
        return Observable.just(cidArray).concatMap { cidArray1 -> buildCartDetailsRequest(this, cidArray1) }
    }

    /**
     * The "start" seed only triggers the build; getCartIdsRequest does not put it in the body.
     */
    fun getCartIds(): Observable<CartIdResponse?> {
        return Observable.just("start").concatMap { getCartIdsRequest(this, it) }
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun getOrderDetail(idArray: LongArray): Observable<OrderPackResponse?> {
        return Observable.just(idArray).concatMap { orderId: LongArray -> buildOrderDetailRequest(this, orderId) }
    }

    fun getOrderIds(version: Long): Observable<OrderListResponse?> {
        return Observable.just(version).concatMap { orderIds: Long -> buildOrderIdsRequest(this, orderIds) }
    }

    fun handleCartUpdated(carts: List<Cart>): Observable<ApiResponse?> {
        return Observable.just(carts).concatMap {
            buildCartUpdatedRequest(this, it)
        }
    }

    /**
     * The job itself is captured and changed by buildPrintRequest, which stamps its label and job
     * id.
     */
    fun printKitchenCart(kitchenCartJob: PrinterJob): Observable<ApiResponse?> {
        return Observable.just(kitchenCartJob).concatMap {
            buildPrintRequest(this, kitchenCartJob)
        }
    }


    /**
     * The password is passed as both pwd and password; pwd feeds the hashed key branch and
     * password the body and the token cache.
     */
    fun loginWithPassword(pwd: String, isToken: Boolean, isHashed: Boolean, salt: String?): Observable<MSLoginResponse?> {
        return Observable.just(pwd)
            .concatMap {
                buildLoginRequest(salt, isHashed, pwd, isToken, this, pwd)
            }
    }

    fun prepareLogin(accountInfo: AccountInfo, randomKey: ByteArray): Observable<LoginResponse?> {
        return Observable.just(randomKey)
            .concatMap { buildPrepareLoginRequest(this, accountInfo, randomKey) }
    }

    fun setStatusListener(listener: EventBus?) {
        statusListener = listener
    }

    /**
     * Emits the host's error code when this device is the host, and 2 otherwise, without sending
     * anything.
     */
    fun loadCartIds(z: Boolean): Observable<Int?>? {
        return Observable.just("start").concatMap { startId ->
            requestCartIds(this, z, startId)
        }
    }


    /**
     * checkLogin true skips the login check so the login steps can run before a session exists;
     * any other request fails with code -3 unless the codec reports a login.
     */
    private fun enqueueRequest(requestId: Long, body: ByteArray, checkLogin: Boolean): Observable<ServerResponse?> {
        if (!checkLogin && (packetCodec == null || !packetCodec!!.isLoggedIn())) {
            Logger3.debug("$logTag can't add request as currently user has not login yet... request: $requestId")
            return Observable.error(HostSvrConnectLostException(-3, "host session key error!"))
        }
        // zip subscribes to awaitResponse before the enqueue runs, so a fast answer is not lost;
        // the enqueue result is dropped by combineResponse, so a failed enqueue surfaces only as
        // the -2 timeout.
        return Observable.zip(
            awaitResponse(requestId),
            Observable.just("start")
                .map { offerResponse(this, body, requestId, it) }
                .onErrorReturn { returnFalse(it) })
        { response: ServerResponse?, b1: Boolean -> combineResponse(response, b1) }

    }


    /**
     * The unchecked cast is to clazz, which parseResponse hands to Gson; a rejected or missing
     * answer makes this emit null rather than an error.
     */
    private fun <T> sendRequest(requestId: Long, body: ByteArray, command: Int, clazz: Class<T>, isLogin: Boolean): Observable<T?> {
        if (command != CommandCodes.heartbeatCommand()) {
            Logger2.debug("DebugProtocol sendRequest: reqId $requestId command: $command")
        }
        return enqueueRequest(requestId, body, isLogin)
            .map { serverResponse ->
                parseResponse(
                    this,
                    command,
                    requestId,
                    clazz,
                    serverResponse
                ) as T
            }
    }

    /**
     * Waits for the response carrying the given request id, failing once the request timeout passes.
     * It listens at once, before the request goes out, so a quick response is not missed.
     */
    private fun awaitResponse(requestId: Long): Observable<ServerResponse?> {
        // take(1) completes on the first matching id; the timeout counts from subscription, and on
        // expiry it emits code -2 instead.
        return responsePublisher
            .filter { response: ServerResponse? -> matchesResponse(requestId, this, response) }
            .take(1)
            .timeout(
                PrinterBindingsData.requestTimeout(),
                TimeUnit.SECONDS,
                Observable.error(HostSvrConnectLostException(-2, "host svr request timeout! id: $requestId"))
            )
    }

    /**
     * The first beat fires after the request timeout and then every heartbeat period; the old
     * timer is cancelled first so repeated logins do not stack timers, and ticks arriving while a
     * beat is still pending are dropped.
     */
    private fun startHeartbeat() {
        heartbeatSubscription?.unsubscribe()
        heartbeatSubscription = Observable
            .interval(PrinterBindingsData.requestTimeout(), PrinterBindingsData.heartbeatPeriod(), TimeUnit.SECONDS)
            .subscribeOn(SchedulerProvider.computation())
            .onBackpressureDrop()
            .observeOn(SchedulerProvider.computation())
            .concatMap { sendHeartbeat(this, it) }
            .subscribe(
                { onPushReceived(it) },
                { logError(it) })
    }

    private fun onPushReceived(h: ApiResponse?) {

    }

    /**
     * Reached only when the heartbeat chain fails, which also ends the timer until the next
     * successful login.
     */
    private fun logError(throwable: Throwable) {
        Logger2.error(throwable)
    }


    companion object {
        /**
         * Single shared client starting at loopback port 9000 until setServerAddress changes it.
         */
        val instance = HostTcpClient("127.0.0.1", 9000)
        /**
         * Each builder follows the same steps: draw a new request id, encode the body with the
         * current session key, return error code 2 if encoding yields null, otherwise send with
         * the login check on.
         */
        private fun buildCartSyncRequest(tcpClient: HostTcpClient, version: Long): Observable<out ApiResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendLongRequest(version, requestId, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute sync Cart from server with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient.sendRequest(requestId, body, CommandCodes.cartSyncCommand(), ApiResponse::class.java, false)
        }

        /**
         * Sends the order id list under the order sync command and parses an ApiResponse.
         */
        private fun buildOrderSyncRequest(tcpClient: HostTcpClient, ids: List<Long>): Observable<out ApiResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendIdList(ids, requestId, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute sync Order with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient.sendRequest(requestId, body, CommandCodes.orderSyncCommand(), ApiResponse::class.java, false)
        }

        /**
         * Encodes the whole cart list in one request and parses the answer as cart details.
         */
        private fun buildCartUpdateRequest(tcpClient: HostTcpClient, list: List<Cart>): Observable<out CartDetailResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendCartList(requestId, list, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute updateCartRequest with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient.sendRequest(requestId, body, CommandCodes.updateCartCommand(), CartDetailResponse::class.java, false)

        }

        /**
         * Sends the packs together with the receipt count under the update orders command.
         */
        private fun buildOrderUpdateRequest(tcpClient: HostTcpClient, packs: List<OrderPack>, count: Int): Observable<out OrderPackResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendOrderPacks(packs, count, requestId, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute updateOrders with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient.sendRequest(requestId, body, CommandCodes.updateOrdersCommand(), OrderPackResponse::class.java, false)
        }

        /**
         * Requests details for every cart id in the array with one request.
         */
        private fun buildCartDetailsRequest(tcpClient: HostTcpClient, array: LongArray): Observable<out CartDetailResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendLongArray(requestId, array, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute getCartDetailsRequest with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient.sendRequest(requestId, body, CommandCodes.cartDetailsCommand(), CartDetailResponse::class.java, false)
        }

        /**
         * Sends an empty body, carrying only the request id under the session key, to ask for the
         * cart id list.
         */
        private fun getCartIdsRequest(tcpClient: HostTcpClient, startId: String): Observable<out CartIdResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendEmptyRequest(requestId, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute getCartIdsRequest with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient.sendRequest(requestId, body, CommandCodes.cartIdsCommand(), CartIdResponse::class.java, false)
        }

        /**
         * Fetches order packs for all ids in the array in one request.
         */
        private fun buildOrderDetailRequest(tcpClient: HostTcpClient, ids: LongArray): Observable<out OrderPackResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body: ByteArray? = tcpClient.packetCodec!!.sendIdArray(ids, requestId, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute getOrderDetail with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient
                .sendRequest(requestId, body, CommandCodes.orderDetailCommand(), OrderPackResponse::class.java, false)
        }

        /**
         * Asks for the order ids tied to the given version.
         */
        private fun buildOrderIdsRequest(tcpClient: HostTcpClient, ver: Long): Observable<out OrderListResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendQuery(ver, requestId, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute getOrderIds with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient
                .sendRequest(requestId, body, CommandCodes.orderIdsCommand(), OrderListResponse::class.java, false)
        }

        /**
         * A null response never matches, and a match needs an exact request id.
         */
        private fun matchesResponse(requestId: Long, tcpClient: HostTcpClient, response: ServerResponse?): Boolean {
            val matches = response != null && requestId == response.getRequestId()
            if (matches) {
                Logger2.debug("${tcpClient.logTag} filter Server Response: <- ${response?.getRequestId() ?: "null"} for request:-> ${requestId} ")
            }
            return matches
        }

        /**
         * Reports changed carts to the host and expects a plain ApiResponse.
         */
        private fun buildCartUpdatedRequest(tcpClient: HostTcpClient, cartList: List<Cart>): Observable<out ApiResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendCartRequest(cartList, requestId, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute handle Cart Updated with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient
                .sendRequest(requestId, body, CommandCodes.cartUpdatedCommand(), ApiResponse::class.java, false)
        }

        /**
         * The job is changed before encoding: its label becomes the request id as text, for
         * example 1042 gives "1042", and its job id comes from the user session.
         */
        private fun buildPrintRequest(tcpClient: HostTcpClient, job: PrinterJob): Observable<out ApiResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            job.label = requestId.toString()
            job.jobId = UserSession.getJobId()
            val body = tcpClient.packetCodec!!.sendKitchenCart(job, requestId, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                AppLog.debugFormat(
                    "[Printer Log]",
                    "${tcpClient.logTag} can't execute host kitchen print request with invalid request data ... "
                )
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient
                .sendRequest(requestId, body, CommandCodes.printCommand(), ApiResponse::class.java, false)
        }


        /**
         * With a salt, the pending key is either the first 16 bytes of the hex-decoded pwd when
         * isHashed, or the first 16 bytes of SHA-256(password + salt) otherwise; with no salt the
         * pending key is left as it was.
         */
        private fun buildLoginRequest(
            salt: String?, isHashed: Boolean, pwd: String, isToken: Boolean, tcpClient: HostTcpClient,
            password: String
        ): Observable<out MSLoginResponse?>? {
            if (salt != null) {
                if (isHashed) {
                    // A 64-character hex string decodes to 32 bytes and 16 are kept; fewer than 16
                    // decoded bytes make sliceArray throw.
                    val sessionKey = SecurityHelper.hexStringToByteArray(pwd).sliceArray(0..15)
                    tcpClient.packetCodec!!.setPendingKey(sessionKey)
                } else {
                    val sessionKey = SecurityHelper.sha256(password + salt).sliceArray(0..15)
                    tcpClient.packetCodec!!.setPendingKey(sessionKey)
                }
            }
            val requestId = SecurityHelper.nextRequestId()
            // The token form wins over the hashed form, and the plain password form is used only
            // when neither flag is set; all three forms are encoded with the pending key, not the
            // session key.
            val body: ByteArray?
            if (isToken) {
                body = tcpClient.packetCodec!!.sendTokenLogin(requestId, password, tcpClient.packetCodec!!.getPendingKey())
            } else if (isHashed) {
                body = tcpClient.packetCodec!!.sendPasswordChange(requestId, password, tcpClient.packetCodec!!.getPendingKey())
            } else {
                // A missing salt is sent as an empty string.
                body = tcpClient.packetCodec!!.sendHashedPassword(requestId, password, salt ?: "", tcpClient.packetCodec!!.getPendingKey())
            }

            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute login with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "Invalid request Data exception"))
            }

            // Sent with the login check skipped, since no session exists yet.
            return tcpClient.sendRequest(
                requestId,
                body,
                CommandCodes.loginCommand(),
                MSLoginResponse::class.java,
                true
            )
                .map { loginResponse: MSLoginResponse? -> onLoginResponse(tcpClient, password, loginResponse) }
        }

        /**
         * A salt in the answer is Base64-decoded into the new session key; a login token is cached
         * with the password and starts the heartbeat, so a login without a token never starts one.
         */
        private fun onLoginResponse(tcpClient: HostTcpClient, password: String, loginResponse: MSLoginResponse?): MSLoginResponse? {
            if (loginResponse?.getSalt() != null) {
                tcpClient.packetCodec!!.setSessionKey(SecurityHelper.decodeBase64String(loginResponse.getSalt()))
            }
            if (loginResponse?.getLoginToken() != null) {
                tcpClient.sessionStore?.setTokenCache(TokenCache(loginResponse.getLoginToken(), password))
                tcpClient.startHeartbeat()
            }
            return loginResponse
        }

        /**
         * The body is encoded with the random key before that key becomes the pending key, and the
         * login check is skipped.
         */
        private fun buildPrepareLoginRequest(
            tcpClient: HostTcpClient,
            accountInfo: AccountInfo,
            key: ByteArray
        ): Observable<out LoginResponse?>? {
            val requestId = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendAccountInfo(requestId, accountInfo, key)
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute prepareLogin with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "Invalid request Data exception"))
            }
            tcpClient.packetCodec!!.setPendingKey(key)
            return tcpClient.sendRequest(requestId, body, CommandCodes.prepareLoginCommand(), LoginResponse::class.java, true)
        }


        /**
         * Returns null rather than throwing when the response, its header or its body is missing,
         * or when its request id or command differs from what was sent; otherwise Gson parses the
         * body into clazz.
         */
        private fun parseResponse(
            tcpClient: HostTcpClient, command: Int, requestId: Long,
            clazz: Class<*>, serverResponse: ServerResponse?
        ): Any? {
            if (serverResponse == null) {
                Logger2.debug(tcpClient.logTag + " can't execute command-" + command + " with invalid response header data ...")
                return null
            }

            val packet = serverResponse.getPacket()
            if (packet == null || packet.header() == null) {
                Logger2.debug(tcpClient.logTag + " can't execute command-" + command + " with invalid response header data ...")
                return null
            }

            if (packet.body() == null) {
                Logger2.debug(tcpClient.logTag + " can't execute command-" + command + " with invalid response body data ...")
                return null
            }

            // Checked again here because the header is read anew from the packet.
            val responseHeader = packet.header()
            if (responseHeader == null || responseHeader.requestId() != requestId ||
                packet.body() == null || responseHeader.command() != command
            ) {
                Logger2.debug(tcpClient.logTag + " can't execute command-" + command + " with invalid response data ... ")
                return null
            }
            if (command != CommandCodes.heartbeatCommand()) {
                Logger2.debug("DebugProtocol response for reqId $requestId packetBody $packet")
            }

            return tcpClient.gson.fromJson(packet.body(), clazz)
        }

        private fun requestCartIds(tcpClient: HostTcpClient, z: Boolean, startId: String): Observable<out Int> {
            // Only sent when this device is the host itself; otherwise 2 is returned.
            val localIp: String = NetworkUtil.getLocalIpAddress()
            if (localIp != tcpClient.serverIp) {
                return Observable.just(2)
            }

            // The flag z is encoded into the request, and the reply's error code becomes the
            // emitted value.
            val requestId: Long = SecurityHelper.nextRequestId()
            val body = tcpClient.packetCodec!!.sendFlagged(z, requestId, tcpClient.packetCodec!!.getSessionKey())
            if (body == null) {
                Logger2.debug("${tcpClient.logTag} can't execute getCartIdsRequest with invalid request data ... ")
                return Observable.error(HostSvrConnectLostException(2, "invalid request data"))
            }
            return tcpClient.sendRequest(requestId, body, CommandCodes.requestCartIdsCommand(), ApiResponse::class.java, false)
                .map { errorResponse -> extractErrorCode(errorResponse) }
        }

        /**
         * Uses 5 when there is no parsed response, for example when parseResponse rejected the
         * reply.
         */
        private fun extractErrorCode(h: ApiResponse?): Int {
            return h?.errorCode ?: 5
        }


        /**
         * Emits null without sending while the codec reports no login, and also when encoding
         * fails; the codec must already exist, since it is dereferenced with !!.
         */
        private fun sendHeartbeat(tcpClient: HostTcpClient, l: Long): Observable<out ApiResponse?> {
            val packetCodec = tcpClient.packetCodec
            if (!packetCodec!!.isLoggedIn()) {
                return Observable.just(null as ApiResponse?)
            }
            val requestId = SecurityHelper.nextRequestId()
            val body = packetCodec.sendHeartbeat(requestId, packetCodec.getSessionKey()) ?: return Observable.just(null)
            Logger2.debug("${tcpClient.logTag} ===HeartBeat=== send package to server with RequestId: $requestId")
            return tcpClient
                .sendRequest(requestId, body, CommandCodes.heartbeatCommand(), ApiResponse::class.java, false)
                .onErrorReturn { throwable: Throwable -> ignoreRequestTimeout(throwable) }
        }

        /**
         * Only the -2 request timeout is turned into null, so a missed beat keeps the timer going;
         * any other error is rethrown and ends the heartbeat.
         */
        private fun ignoreRequestTimeout(e: Throwable): ApiResponse? {
            if (e is HostSvrConnectLostException && e.code == -2) {
                // ignore for heart beat
                return null
            }
            throw e
        }

        /**
         * Puts the encoded request on the outgoing queue; it returns false without blocking when
         * the 1024 slots are full.
         */
        private fun offerResponse(tcpClient: HostTcpClient, body: ByteArray, requestId: Long, s: String): Boolean {
            return tcpClient.receivedPackets.offer(QueueData(body, requestId))
        }

        /**
         * Makes a failed enqueue a plain false so the zip with the response wait is not cut short.
         */
        private fun returnFalse(s: Throwable) = false


        /**
         * Keeps only the response; the enqueue flag has no effect on what the caller receives.
         */
        private fun combineResponse(response: ServerResponse?, isSuccess: Boolean) = response
    }

}
