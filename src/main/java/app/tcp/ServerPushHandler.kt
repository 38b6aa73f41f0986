/*
 * Listens for server-initiated packets from the shared host TCP client and routes each one, by its
 * command code, to a handler that parses the JSON body and updates the cart or order views.
 * start() replaces any earlier subscription, and stop() unsubscribes it. Packets move from
 * observePushes onto the computation scheduler. Packets without a body are turned into null, and
 * each one then goes through dispatchPush, whose boolean result is only logged. Handlers that
 * touch views act only when the injected repositories also implement CartView or OrderView, and
 * they run the update inside a one-shot Observable subscribed with the shared logging subscriber.
 */
package app.tcp

import app.event.EventBus
import app.order.OrderRepository
import app.order2.Logger3
import app.result.ErrorResult
import app.scheduler.SchedulerProvider
import app.task.RxTask
import cart.CartRepository
import com.google.gson.Gson
import base.ApiResponse
import data.payload.CartUpdatedRequest
import data.payload.CreateOrderWithCartRequest
import data.payload.DeviceLogoutRequest
import logging.Logger2
import host.protocol.CommandCodes
import host.protocol.Packet
import orderrequest.UpdateOrderPackRequest as OrderUpdateRequest
import cart.CartDetailResponse
import cart.CartUpdateRequest
import presenter.CartView
import presenter.OrderView
import presenter.Startable
import rx.Observable
import rx.Subscription
import app.core.NetworkUtil

class ServerPushHandler(private val cartDataStore: CartRepository, private val orderDataStore: OrderRepository, private val eventBus: EventBus, private val gson: Gson) : Startable {

    /**
     * Calls dispose() first so that a repeated start does not leave the earlier push stream
     * running alongside the new one.
     */
    override fun start() {
        dispose()

        // A handler exception is caught inside the map and becomes false, so one bad packet does
        // not end the stream. onErrorReturn covers upstream errors, but after emitting false the
        // stream completes, and start() must be called again to receive pushes.
        subscription = HostTcpClient.instance.observePushes()
                .observeOn(SchedulerProvider.computation())
                .map { extractMessage(it) }
                .map { try { dispatchPush(it) } catch (e: Exception) { logError(e); false } }
                .onErrorReturn { false }
                .subscribe(
                        { logDone(it) },
                        { error -> logError(error) }
                )
    }

    override fun stop() {
        dispose()
    }

    /**
     * Returns true when the command matched a handler that returned without throwing, and false
     * otherwise. A null message gives a null subject, which reaches else unless a command code is
     * itself null; the !! casts on the matched branches depend on this.
     */
    private fun dispatchPush(message: Packet?): Boolean {
        val commandSet = CommandCodes.commands
        when (message?.header?.command) {
            commandSet.logout() -> handleLogoutPush(message!!)
            commandSet.tableOccupy() -> handleTableOccupyPush(message)
            commandSet.cartUpdate() -> handleCartUpdatePush(message!!)
            commandSet.cartSyncDone() -> handleCartSyncDonePush(message!!)
            commandSet.cartSnapshot() -> handleCartSnapshotPush(message!!)
            commandSet.createOrder() -> handleCreateOrderPush(message!!)
            commandSet.blockingSession() -> handleBlockingSessionPush(message!!)
            commandSet.orderUpdate() -> handleOrderUpdatePush(message!!)
            else -> {
                Logger2.info(" [TCPClientProxy] onServerPush with Invalid push msg, drop it...")
                return false
            }
        }
        return true
    }


    private fun logError(throwable: Throwable) {
        Logger2.error(throwable)
    }

    private fun logDone(result: Boolean) {
        Logger2.info("OnReceivePush done ! $result")
    }

    /**
     * Returns the packet only when it has a body. A null response, a null packet or a packet
     * without a body all become null, which dispatchPush drops through its else branch.
     */
    private fun extractMessage(response: ServerResponse?): Packet? {
        val packet = response?.packet
        if (packet?.body != null) {
            return response?.packet
        }
        return null
    }

    /**
     * The reference is not cleared, so a later call unsubscribes that same subscription again.
     */
    private fun dispose() {
        if (subscription != null) {
            subscription!!.unsubscribe()
        }
    }


    /**
     * Returns true so it can act as the map step in the logout chain, after the error result has
     * been posted to the bus.
     */
    private fun postEvent(error: ErrorResult?): Boolean {
        eventBus.post(error)
        return true
    }

    private fun handleLogoutPush(message: Packet) {
        val payload = gson.fromJson(message.body, DeviceLogoutRequest::class.java)
        Logger2.debug(" [TCPClientProxy] onServerPush receive host[${payload.deviceName}] going to SHUT DOWN !! Push...caused by logout: [${payload.fromLogout}]. ")
        // A shutdown caused by logout carries the device name in the error; any other shutdown
        // posts an unknown error.
        val errorSource = if (payload.fromLogout) ErrorResult.createWithInfo(payload.deviceName) else ErrorResult.createUnknown()
        Observable.just(errorSource)
                .map { this.postEvent(it) }
                .take(1)
                .subscribe(RxTask.loggingSubscriber)
    }

    /**
     * Only logs; the packet body is not read.
     */
    private fun handleTableOccupyPush(message: Packet?) {
        Logger2.info(" [TCPClientProxy] onServerPush receive host TABLE OCCUPY Update Push...")
    }

    private fun handleCartUpdatePush(message: Packet) {
        val payload = gson.fromJson(message.body, CartUpdateRequest::class.java)
        Logger3.debug(" [TCPClientProxy] onServerPush receive host CART Update Push... " + message.body)
        // An update without cart packs is ignored before any view cast is attempted.
        if (payload.cartPacks == null) {
            return
        }

        // The update is applied only if the repository also implements CartView; otherwise the
        // parsed data is discarded. Without subscribeOn, fromCallable runs when subscribe is
        // called, on the thread of the push stream.
        if (cartDataStore is CartView) {
            run {
                Observable.fromCallable { this.applyCartUpdate(payload) }
                        .take(1)
                        .subscribe(RxTask.loggingSubscriber)
            }
        }
    }

    private fun handleCartSyncDonePush(message: Packet) {
        Logger3.debug(" [TCPClientProxy] onServerPush receive host CART Sync Done Push... " + message.body)
        // This parses after logging, unlike the cart-update handler. As with cart updates, null
        // cartPacks ends the handling, and the items are shown only when the repository is a
        // CartView.
        val payload: CartDetailResponse = gson.fromJson(message.body, CartDetailResponse::class.java)
        if (payload.cartPacks == null) {
            return
        }
        if (cartDataStore is CartView) {
            run {
                Observable.fromCallable { this.applyCartSyncDone(payload) }
                        .take(1)
                        .subscribe(RxTask.loggingSubscriber)
            }
        }
    }

    private fun handleCartSnapshotPush(message: Packet) {
        Logger3.debug(" [TCPClientProxy] onServerPush receive host CART updated from Server Push... " + message.body)
        val payload = gson.fromJson(message.body, CartUpdatedRequest::class.java)
        // Snapshot pushes carry whole carts under carts rather than cartPacks; null means there is
        // nothing to show.
        if (payload.carts == null) {
            return
        }

        if (cartDataStore is CartView) {
            run {
                Observable.fromCallable { this.applyCartSnapshot(payload) }
                        .take(1)
                        .subscribe(RxTask.loggingSubscriber)
            }
        }
    }

    private fun handleCreateOrderPush(message: Packet) {
        val payload = gson.fromJson(message.body, CreateOrderWithCartRequest::class.java)
        Logger3.debug(" [TCPClientProxy] onServerPush receive host Atomic CreateOrderWithCart Update Push...  ${payload.receiptCount}, ${message.body}")
        if (payload.cart == null) {
            return
        }

        // Both views are required because this push updates cart promotions and clears order
        // status together.
        if (cartDataStore is CartView && orderDataStore is OrderView) {
            run {
                Observable.fromCallable { this.applyCreateOrder(payload) }
                        .take(1)
                        .subscribe(RxTask.loggingSubscriber)
            }
        }
    }

    private fun handleBlockingSessionPush(message: Packet) {
        Logger3.debug(" [TCPClientProxy] onServerPush receive host Blocking Session Error Push...")
        val response = gson.fromJson(message.body, ApiResponse::class.java)
        // Only a parsed response with errorCode 0 passes true to the flag reset; a null parse
        // result or any other code passes false.
        if (response != null && response.errorCode == 0) {
            NetworkUtil.resetBlockingSessionFlag(true)
        } else {
            NetworkUtil.resetBlockingSessionFlag(false)
        }
    }

    private fun handleOrderUpdatePush(message: Packet) {
        val payload = gson.fromJson(message.body, OrderUpdateRequest::class.java)
        Logger3.debug(" [TCPClientProxy] onServerPush receive host ORDER Update Push... " + message.body)
        if (payload.packs == null) {
            return
        }
        if (orderDataStore is OrderView) {
            run {
                Observable.fromCallable { this.applyOrderUpdate(payload) }
                        .take(1)
                        .subscribe(RxTask.loggingSubscriber)
            }
        }
    }

    private fun applyCartSyncDone(data: CartDetailResponse) {
        (cartDataStore as CartView).showCartItems(data.cartPacks)
    }

    private fun applyCartUpdate(data: CartUpdateRequest) {
        (cartDataStore as CartView).showPromotions(data.cartPacks)
    }

    private fun applyCartSnapshot(data: CartUpdatedRequest) {
        (cartDataStore as CartView).showCarts(data.carts)
    }

    /**
     * The !! holds because handleCreateOrderPush returns early when cart is null. The single cart
     * is wrapped in a list for showPromotions, and the push's receipt count then goes to
     * clearStatus.
     */
    private fun applyCreateOrder(data: CreateOrderWithCartRequest) {
        (cartDataStore as CartView).showPromotions(listOf(data.cart!!))
        orderDataStore.clearStatus(data.receiptCount)
    }

    /**
     * The orders are shown first, and then the receipt count from the same push is handed to
     * clearStatus.
     */
    private fun applyOrderUpdate(data: OrderUpdateRequest) {
        (orderDataStore as OrderView).showOrders(data.packs)
        orderDataStore.clearStatus(data.receiptCount)
    }

    companion object {
        /**
         * Shared by every ServerPushHandler instance, so start or stop on one instance also
         * replaces or ends a stream started by another.
         */
        private var subscription: Subscription? = null
    }
}
