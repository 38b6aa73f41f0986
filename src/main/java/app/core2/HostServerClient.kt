/*
 * Wraps one TCP link to a host device and exposes login, order, cart and printing requests as Rx
 * observables. connectTo must complete before any request method is used, since each one reads the
 * lateinit tcpClient that connectHost assigns. connectHost records the connected flag, ip, port
 * and device name, and the status queries read them; reconnect and disconnect clear the flag and
 * close the socket but keep the recorded address. Most request methods forward to the TCP client,
 * log failures with doOnError without handling them, and reduce an ApiResponse to its success
 * flag. Connection status updates come from the event bus, not from the socket.
 */
package app.core2

import app.core.AppLog
import app.core.CryptoUtil
import app.core.NetworkUtil
import app.event.EventBus
import app.printing2.PrinterJob
import app.result.HostConnectionStatusResult
import app.tcp.HostTcpClient
import base.ApiResponse
import com.ixtefen.android.ocha.domain.exception.HostErrorException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus
import data.payload.LoginResponse
import data.payload.MSLoginResponse
import logging.Logger2
import presenter.HostConnection
import cart.CartDetailResponse
import cart.CartIdResponse
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class HostServerClient(private val eventBus: EventBus) : HostConnection {
    /**
     * Assigned only in connectHost. Reading it earlier throws
     * UninitializedPropertyAccessException, except in the status checks that test connected first.
     */
    private lateinit var tcpClient: HostTcpClient
    /**
     * Set true by connectHost and false by reconnect and disconnectClient. It gates the status
     * checks separately from the socket's own state.
     */
    private var connected = false
    /**
     * Last host address passed to connectTo. isHost compares it with this device's local IP, and
     * getHostName and getHostAddress both return it.
     */
    private var ip: String? = null
    /**
     * Starts from the default server port and is overwritten by the port given to connectTo.
     */
    private var port = NetworkUtil.getServerPort()
    private var deviceName: String? = null

    override fun isMaster(): Boolean {
        // Counts as master only while the link is up and this device's own local IP equals the
        // recorded host IP.
        return isConnected() && isHost()
    }

    override fun isHost(): Boolean {
            // Returns false when no local address is found, and also before any connect, because
            // ip is still null then.
            val local = NetworkUtil.getLocalIpAddress()
            return local != null && local == ip
        }

    override fun getHostName(): String? = ip

    override fun getHostAddress(): String? = ip

    val hostDeviceName: String?
        get() = deviceName

    override fun getPort(): Int {
        return port
    }

    /**
     * Because connected is tested first, tcpClient is never read while the flag is false, so this
     * cannot throw before the first connect.
     */
    override fun isLoggedIn(): Boolean = connected && !tcpClient.isConnected() && !ip.isNullOrEmpty()

    /**
     * Needs both the flag and the socket. If the socket reports disconnected while the flag is
     * still set, the result is false.
     */
    override fun isConnected(): Boolean = connected && tcpClient.isConnected()

    override fun reconnect() {
        // The flag is cleared before the socket is closed, so status checks report disconnected at
        // once. The socket is not reopened here, and ip, port and deviceName are kept.
        connected = false
        tcpClient.close(false)
    }

    override fun connectTo(ip: String, port: Int, deviceName: String?): Observable<Boolean> {
        // fromCallable delays the socket setup until subscription, so nothing connects unless the
        // result is subscribed. An exception from any socket call arrives as onError.
        return Observable.fromCallable { connectHost(ip, port, deviceName) }
    }

    private fun connectHost(ip: String, port: Int, deviceName: String?): Boolean {
        // Address and event bus listener are set first, then initSocket and connectSocket run. An
        // exception in any of these steps leaves the fields below unchanged.
        val newTcpClient = HostTcpClient.instance.apply {
            this.setServerAddress(ip, port)
            this.setStatusListener(eventBus)
            this.initSocket()
            this.connectSocket()
        }
        // State is recorded only after the connect calls return. The method always returns true,
        // so failures show up as exceptions, never as false.
        tcpClient = newTcpClient
        connected = true
        this.ip = ip
        this.port = port
        this.deviceName = deviceName
        return true
    }

    override fun disconnect(): Observable<Boolean> {
        return Observable.fromCallable { disconnectClient() }
    }

    private fun disconnectClient(): Boolean {
        // Same steps as reconnect, but deferred until the observable is subscribed.
        connected = false
        tcpClient.close(false)
        return true
    }

    override fun loginByToken(
        userName: String,
        userId: Long,
        tokenString: String,
        storeId: Long
    ): Observable<LoginResponse?> {
        // Each call creates a new key with CryptoUtil.generate128Key and sends it with the
        // credentials.
        val secretKey = CryptoUtil.generate128Key()
        // doOnError only logs, so the error still reaches the subscriber.
        return tcpClient.login(userName, userId, tokenString, storeId, secretKey)
            .doOnError { logLoginTokenError(it) }
    }

    private fun logLoginTokenError(error: Throwable) {
        Logger2.error("login with token Can't Connect to host server... $error")
    }

    override fun getOrderStatus(
        mobile: String,
        userName: String,
        storeId: Long
    ): Observable<LoginResponse?> {
        // Sends a mobile-number login with its own new key and the store id. The message logged on
        // failure leaves out the error itself.
        val secretKey = CryptoUtil.generate128Key()
        return tcpClient.loginByMobile(mobile, userName, secretKey, storeId)
            .doOnError { logPrepareLoginError(it) }
    }

    private fun logPrepareLoginError(error: Throwable) {
        Logger2.error("prepare login Can't Connect to host server")
    }

    override fun loginWithPasswordHash(
        password: String,
        isSlave: Boolean,
        isOnline: Boolean,
        passwordHash: String?
    ): Observable<MSLoginResponse?> {
        return tcpClient.loginWithPassword(password, isSlave, isOnline, passwordHash)
            .doOnError { logLoginPasswordError(it) }
    }

    private fun logLoginPasswordError(error: Throwable) {
        Logger2.error("login with password Can't Connect to host server... $error")
    }

    override fun toggleOffline(isOffline: Boolean): Observable<Int?> {
        // The !! is evaluated at call time, so a null from loadCartIds throws NullPointerException
        // here rather than inside the observable.
        return tcpClient.loadCartIds(isOffline)!!.doOnError { logShutdownError(it) }
    }

    override fun applyFilter(data: PrinterJob?): Observable<Boolean> {
        // A null job never contacts the host and emits a single false.
        return data?.let {
            tcpClient.printKitchenCart(it).map { checkPrintResult(it) }
                .doOnError { logPrintingError(it) }
        } ?: Observable.just(false)
    }

    private fun checkPrintResult(result: ApiResponse?): Boolean {
        // A null reply is logged with error code -404 and maps to false.
        AppLog.instance.infoFormat(
            "[Printer Log]",
            "hostKitchenPrinting receive reply from host server: " + (result?.errorCode ?: -404)
        )
        return result?.isSuccess ?: false
    }

    private fun logPrintingError(error: Throwable) {
        AppLog.instance.errorFormat(
            "[Printer Log]",
            "hostKitchenPrinting Can't Send command to host server... $error"
        )
    }

    private fun logShutdownError(error: Throwable) {
        Logger2.error("Shut Down Host Server Can't Send command to host server... $error")
    }

    override fun getConnectionStatus(): Observable<HostConnectionStatus> {
        // The lambda runs once per subscriber, so each subscriber gets its own event bus
        // subscription.
        val emitter = { emitter: Emitter<HostConnectionStatus> ->
            val subscription = eventBus.subscribe(
                HostConnectionStatusResult::class.java,
                object : Subscriber<HostConnectionStatusResult>() {
                    override fun onCompleted() {
                        // Completion is ignored.
                    }

                    override fun onError(e: Throwable) {
                        // Bus errors are logged and then forwarded, which ends this subscriber's
                        // stream.
                        Logger2.error(e)
                        emitter.onError(e)
                    }

                    override fun onNext(result: HostConnectionStatusResult?) {
                        // Null events are dropped, and only the wrapped status value is emitted.
                        result?.let { emitter.onNext(it.value) }
                    }
                })
            emitter.setCancellation { unsubscribeEvents(subscription) }
        }
        // LATEST keeps only the newest status when the consumer falls behind.
        return Observable.create(emitter, Emitter.BackpressureMode.LATEST)
    }

    private fun unsubscribeEvents(subscription: Subscription) {
        eventBus.unsubscribe(HostConnectionStatusResult::class.java, subscription)
    }

    override fun createOrder(
        orderPacks: List<OrderPack>,
        eventType: Int
    ): Observable<OrderPackResponse?> {
        return tcpClient.updateOrders(orderPacks, eventType).doOnError { logUpdateOrdersError(it) }
    }

    private fun logUpdateOrdersError(error: Throwable) {
        Logger2.error("updateOrders Can't Send command to host server... $error")
    }

    override fun getOrdersByIds(ids: List<Long>): Observable<OrderPackResponse?> {
        // The id list is converted to a primitive LongArray for the TCP call.
        return tcpClient.getOrderDetail(ids.toLongArray()).doOnError { logOrderDetailError(it) }
    }

    private fun logOrderDetailError(error: Throwable) {
        Logger2.error("getOrderDetail Can't Send command to host server... $error")
    }

    override fun getOrderById(orderId: Long): Observable<OrderListResponse?> {
        return tcpClient.getOrderIds(orderId).doOnError { logOrderIdsError(it) }
    }

    private fun logOrderIdsError(error: Throwable) {
        Logger2.error("getOrderIds Can't Send command to host server... $error")
    }

    override fun payCarts(carts: List<Cart>?): Observable<Boolean> {
        // A null list never contacts the host and emits a single false.
        return carts?.let {
            tcpClient.handleCartUpdated(it).map { this.parseUpdateResult(it) }
                .doOnError { this.logSyncCartsError(it) }
        } ?: Observable.just(false)
    }

    private fun parseUpdateResult(result: ApiResponse?): Boolean {
        return result?.isSuccess ?: false
    }

    private fun logSyncCartsError(error: Throwable) {
        Logger2.error("syncCarts Can't Send command to host server... $error")
    }

    override fun checkOrderSynced(orderId: Long): Observable<Boolean> {
        return tcpClient.syncCart(orderId).map(this::parseSyncResult)
            .doOnError(this::logSyncRemoteError)
    }

    private fun parseSyncResult(result: ApiResponse?): Boolean {
        return result?.isSuccess ?: false
    }

    private fun logSyncRemoteError(error: Throwable) {
        Logger2.error("syncCartRemoteData Can't Send command to host server... $error")
    }

    override fun deleteOrders(localOrderIds: List<Long>?): Observable<Boolean> {
        // A null id list emits false without sending anything.
        return if (localOrderIds == null) {
            Observable.just(false)
        } else {
            tcpClient.syncOrders(localOrderIds).map(this::parseSyncOrdersResult)
                .doOnError(this::logSyncOrdersError)
        }
    }

    private fun parseSyncOrdersResult(result: ApiResponse?): Boolean {
        return result?.isSuccess ?: false
    }

    private fun logSyncOrdersError(error: Throwable) {
        Logger2.error("syncOrders Can't Send command to host server... $error")
    }

    override fun getCartList(): Observable<List<Cart>?> {
        return tcpClient.getCartIds().map(this::extractCartIds)
            .doOnError(this::logCartIdsError)
    }

    private fun extractCartIds(result: CartIdResponse?): List<Cart>? {
        // A null response maps to a null list, not an empty one.
        return result?.carts
    }

    private fun logCartIdsError(error: Throwable) {
        Logger2.error("get CartIds Can't Connect to host server... $error")
    }

    override fun getCartPacks(idList: List<Long>): Observable<List<CartInfo>?> {
        return tcpClient.getCartDetails(idList.toLongArray()).map { this.extractCartDetails(it) }
            .doOnError { this.logCartDetailsError(it) }
    }

    private fun extractCartDetails(result: CartDetailResponse?): List<CartInfo>? {
        return result?.carts
    }

    private fun logCartDetailsError(error: Throwable) {
        Logger2.error("get Cart Details Can't Connect to host server... $error")
    }

    override fun createCarts(cartList: List<Cart>): Observable<List<CartInfo>?> {
        return tcpClient.updateCart(cartList).map { this.checkCartResult(it) }
            .doOnError { this.logCartUpdateError(it) }
    }

    /**
     * Returns null for a null reply. A reply with isSuccess false is logged and thrown as
     * HostErrorException inside map, so it reaches subscribers as onError and logCartUpdateError
     * also logs it.
     */
    private fun checkCartResult(detail: CartDetailResponse?): List<CartInfo>? {
        var carts: List<CartInfo>? = null
        detail?.let {
            if (it.isSuccess) {
                carts = it.carts
            } else {
                val code = it.errorCode
                val message = it.errorMessage
                Logger2.error("create or Update Cart failed: $code, $message")
                throw HostErrorException(code, message)
            }
        }
        return carts
    }

    private fun logCartUpdateError(error: Throwable) {
        Logger2.error("create or Update Cart Can't Connect to host server... $error")
    }
}
