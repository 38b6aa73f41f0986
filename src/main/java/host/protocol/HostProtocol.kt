/*
 * Runs the host side of a TCP link with client devices. handlePacket reads the command from each
 * decoded Packet, parses its JSON payload with Gson and routes it to a handler. The handlers work
 * on the cart, order, login, staff and print-queue stores, and each answer is an encrypted
 * response packet wrapped in a BinaryPayload. Login takes two steps: the prepare request sets
 * accountInfo and mLoginKey, then the login request checks the password hash and creates
 * mSessionKey, which encrypts later traffic. Handlers that wait on back-end work return null and
 * hand the TcpSession an Observable of reply bytes instead. Most writes queue SyncTask entries on
 * ServerSyncManager.
 */
package host.protocol

import base.ApiResponse
import cart.CartDetailRequest
import cart.CartDetailResponse
import cart.CartIdRequest
import cart.CartIdResponse
import cart.CartUpdateRequest
import app.tcp.Clock
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken
import com.ixtefen.android.ocha.domain.interactor.order.model.InvoicePrintResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.UpdateTaxInvoiceRequestModel
import com.ixtefen.android.ocha.domain.interactor.printer.model.IosZenleLinRequest
import com.ixtefen.android.ocha.domain.interactor.printer.model.PrintJob
import com.ixtefen.android.ocha.domain.interactor.printer.model.buildPrintJob
import com.ixtefen.android.ocha.framework.service.host.helper.TaskType
import com.google.gson.Gson
import com.dalveren.xlog.MLog
import common.DebugLog
import app.order2.StringUtils
import common.TextUtil
import device.DevicePack
import app.network.model.DevicePacksResponse
import cache.GCache
import app.hostinfo.BinaryPayload
import app.repository.CartRepository
import app.repository.ItemImageProvider
import app.repository.LoginProvider
import app.repository.OrderPackRepository
import app.host.ServerSyncManager
import app.host.SyncTask
import app.printing2.PrinterJob
import logging.Logger2
import orderrequest.OrderDetailRequest
import orderrequest.OrderIdListRequest
import orderrequest.UpdateOrderPackRequest
import data.payload.AccountInfo
import data.payload.CartUpdatedRequest
import data.payload.CreateOrderWithCartRequest
import payload.CreateOrderWithCartResponse
import data.payload.DeviceLogoutRequest
import data.payload.GetHostKitchenFailedPrintResponse
import payload.LoginPrepareRequest
import data.payload.LoginResponse as LoginPrepareResponse
import data.payload.LoginRequest
import data.payload.MSLoginResponse
import data.payload.RetryHostZenleLinRequest
import data.payload.FlaggedRequest as ShutdownHostRequest
import data.payload.OrderIdRequest as SyncCartDataRequest
import app.printing3.ZenleLinJobLoader
import app.printing3.PrintQueue
import rx.Observable
import app.scheduler.SchedulerProvider
import app.login2.StaffLoginDataStore
import app.tcp.host.TcpSession
import app.tcp.host.TcpSessionManager
import app.core.AppLog
import app.core.DeviceInfo
import util.SecurityHelper

/**
 * Keeps per-connection state: the current TcpSession, the AccountInfo from the last prepare
 * request, and the mLoginKey and mSessionKey fields, which this class assigns and reads but does
 * not declare. The session can be swapped through updateTcpSession. While it is null, async
 * replies are dropped with only a warning logged. Every response is built with
 * buildCommandPacketBytes and then wrapped by createResponsePacket, which carries the error code
 * next to the bytes.
 */
class HostProtocol(
    private var tcpSession: TcpSession?,
    gson: Gson,
    private val serverSyncManager: ServerSyncManager,
    private val tcpSessionManager: TcpSessionManager,
    private val gcache: GCache,
    private val hostReplenishKitchen: ZenleLinJobLoader,
    private val staffLoginDataStore: StaffLoginDataStore,
    private val hostLoginDataStore: LoginProvider,
    private val hostCartDataStore: CartRepository,
    private val hostStaffDataStore: ItemImageProvider,
    private val hostOrderDataStore: OrderPackRepository
    ) : BaseProtocol(gson) {

    /**
     * Written only by handlePrepareLogin and read by handleLogin. A login request that arrives
     * before any prepare request therefore throws UninitializedPropertyAccessException, because
     * the lateinit property is still unset.
     */
    private lateinit var accountInfo:AccountInfo
    /**
     * Tag passed to MLog for the cart request branches of handlePacket.
     */
    private val tag = "HostProtocol"
    /**
     * Command ids that isAllowedCommand reports as allowed. The set is filled once in init and
     * never changed afterwards.
     */
    private val allowedCommands = HashSet<Int>()

    /**
     * Exactly three commands are allowed: cart update, order pack update and
     * create-order-with-cart. Every other id makes isAllowedCommand return false.
     */
    init {
        allowedCommands.add(HostCommand.MSG_UPDATE_CART_REQUEST)
        allowedCommands.add(HostCommand.MSG_UPDATE_ORDER_PACK_REQUEST)
        allowedCommands.add(HostCommand.MSG_CREATE_ORDER_WITH_CART_REQUEST)
    }

    /**
     * First login step. The client sends a Base64 key and Base64 encrypted data. The data is
     * decrypted with a cipher built from that key and parsed into AccountInfo. The staff salt is
     * returned, and mLoginKey is derived either from a stored login token or from the stored
     * password hash. The reply is encrypted with the client's own key, because no shared key
     * exists yet. Error 102 means neither source was usable, and in that case mLoginKey keeps its
     * old value.
     */
    private fun handlePrepareLogin(id: Long, request: LoginPrepareRequest): BinaryPayload {
        val clientKey = SecurityHelper.decodeBase64(request.getKey())
        val plainData = getCipher(SecurityHelper.decodeBase64(request.getKey()))
            .decrypt(SecurityHelper.decodeBase64(request.getData()))
        // Overwrites any AccountInfo from an earlier prepare request, so the next handleLogin
        // checks the account that was prepared most recently.
        accountInfo = gson.fromJson(String(plainData, Charsets.UTF_8), AccountInfo::class.java)

        val response = LoginPrepareResponse()
        response.setError(0, "ok")
        // The salt comes from the staff record for the account id. The client needs it to derive
        // the same key on its side.
        response.setSalt(hostStaffDataStore.getStaff(accountInfo.getAccountId()).salt)
        // A token id greater than zero selects the token path. A token id of zero or less falls
        // back to the staff password hash.
        if (accountInfo.getTokenId() > 0L) {
            val loginToken = hostLoginDataStore.getLoginInfo(accountInfo.getTokenId())
            if (!TextUtil.isEmpty(loginToken?.token)) {
                // login key is derived from the token and the salt
                val key = SecurityHelper.sha256(
                    SecurityHelper.toHexString(loginToken?.token?.toByteArray(Charsets.UTF_8)) + response.getSalt()
                )
                // sliceArray(0..15) is inclusive at both ends, so the key is always exactly 16
                // bytes, taken from the start of the digest of the hex token followed by the salt.
                mLoginKey = key.sliceArray(0..15)
            } else {
                response.setError(102, "can't get token from token id")
            }
        } else {
            // The stored hash is a hex string. For example, a 64-character hash becomes 32 bytes,
            // and its first 16 become the login key. A hash shorter than 32 hex characters would
            // give fewer than 16 bytes, and sliceArray would throw.
            val finalPwdHash = hostStaffDataStore.getStaff(accountInfo.getAccountId()).finalPwdHash
            response.setSalt(hostStaffDataStore.getStaff(accountInfo.getAccountId()).salt)
            if (!TextUtil.isEmpty(finalPwdHash)) {
                mLoginKey = SecurityHelper.hexStringToByteArray(finalPwdHash).sliceArray(0..15)
            } else {
                response.setError(102, "can't get password from account info")
            }
        }
        // Encrypted with clientKey, not mLoginKey. The response error code is copied into the
        // payload so the caller can see whether the prepare step succeeded.
        return createResponsePacket(
            buildCommandPacketBytes(
                id,
                0,
                HostCommand.MSG_LOGIN_PREPARE_RESPONSE,
                response,
                clientKey
            ), response.errorCode
        )
    }

    /**
     * Second login step. It relies on accountInfo and mLoginKey from handlePrepareLogin. It
     * compares the client's password hash with the hash chosen by the same token-or-password rule
     * used in the prepare step, and also requires a token to be present. On success it creates a
     * fresh session key and sends it Base64-encoded together with the login token. The reply is
     * encrypted with mLoginKey, so only a client that derived the same key in the prepare step can
     * read the session key.
     */
    fun handleLogin(id: Long, message: LoginRequest): BinaryPayload {
        // The device name is stored on the session only when the request carries one. A null name
        // leaves the session's name untouched.
        message.getDeviceName()?.let {
            tcpSession?.setDeviceName(it)
        }

        val reponse = MSLoginResponse()
        var  temp: LoginToken?  =null;
        var phash:String? = null

        // Token path: both the token and the comparison value come from the login store, keyed by
        // the token id. Password path: the host's current login info is used, along with the staff
        // password hash.
        if (accountInfo.getTokenId() > 0) {
            temp = hostLoginDataStore.getLoginInfo(accountInfo.getTokenId())
            phash = hostLoginDataStore.getAccountName(accountInfo.getTokenId())
        } else {
            temp = hostLoginDataStore.currentLoginInfo
            phash = hostStaffDataStore.getStaff(accountInfo.getAccountId()).finalPwdHash
        }
        // Any one of three conditions fails with error 3: no stored hash, a hash that differs from
        // the client's, or no token. mSessionKey is then left as it was.
        if(phash == null || message.getPasswordHash() != phash || temp?.token == null){
            reponse.setError(3, "Error auth")
        }else {
            reponse.setError(0, "ok")
            // From this point parsePacket, encodePacket and every handler encrypt with the new
            // session key instead of the login key.
            mSessionKey = SecurityHelper.generateKey()
            reponse.setLoginToken(temp)
            reponse.setSessionKey(SecurityHelper.encodeBase64(mSessionKey))
        }
        return createResponsePacket(
            buildCommandPacketBytes(
                id,
                0,
                HostCommand.MSG_LOGIN_RESPONSE,
                reponse,
                mLoginKey
            ), reponse.errorCode
        )
    }
    /**
     * Handles the carts-updated push. Carts are applied through updateCartsFromServer. A broadcast
     * task is queued only when that call returns a non-empty collection, and a SYNC_CART task is
     * queued after it. An empty carts list puts error 2 in the reply, and the store call and
     * SYNC_CART task still run.
     */
    private fun updateCarts(id: Long, content: CartUpdatedRequest): BinaryPayload {

        val response = ApiResponse()

        if (content.carts.isEmpty()) {
            response.setError(2, "cannot handle carts updated is empty...!")
        } else {
            response.setError(0, "OK")
        }

        // Both null and an empty collection mean there is nothing to broadcast.
        val agents: Collection<*>? = hostCartDataStore.updateCartsFromServer(content.carts)
        if (agents != null && !agents.isEmpty()) {
            serverSyncManager.addTask(SyncTask(TaskType.BROADCAST_CART_UPDATED_FROM_SERVER, agents))
        }

        serverSyncManager.addTask(SyncTask(TaskType.SYNC_CART))

        return createResponsePacket(
            buildCommandPacketBytes(
                id, 0, HostCommand.MSG_CARTS_UPDATED_RESPONSE,
                response, mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Handles the cart sync push and always replies OK. loadCartFromServer returns a pair, and the
     * broadcast is queued only when its first value is true and its second is non-empty. SYNC_CART
     * is queued in every case.
     */
    private fun syncCartsFromServer(
        id: Long,
        request: SyncCartDataRequest
    ): BinaryPayload {
        val response = ApiResponse()
        response.setError(0, "OK")

        val tagmore = hostCartDataStore.loadCartFromServer(request.getCartPacks())
        if (tagmore.first && !tagmore.second.isEmpty()) {
            serverSyncManager.addTask(SyncTask(TaskType.BROADCAST_CART_UPDATED_FROM_SERVER, tagmore.second))
        }

        serverSyncManager.addTask(SyncTask(TaskType.SYNC_CART))

        return createResponsePacket(
            buildCommandPacketBytes(
                id, 0, HostCommand.MSG_SYNC_CART_RESPONSE,
                response, mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Replies at once and runs the order sync in the background on the computation scheduler. The
     * sync outcome is only logged and never changes the reply. A null or empty id list gives error
     * 2 and starts no sync.
     */
    private fun syncOrdersFromServer(id: Long, request: OrderDetailRequest): BinaryPayload {
        val response = ApiResponse()
        if (request.orderIds == null || request.orderIds.isEmpty()) {
            response.setError(2, "cannot sync orders as the request order id is empty...!")
        } else {
            response.setError(0, "OK")
            Observable.just(request.orderIds).subscribeOn(SchedulerProvider.computation())
                .flatMap { orderIds ->
                    hostOrderDataStore.syncOrders(orderIds)
                }
                .subscribe({ list: List<OrderPack>? ->
                    Logger2.info(
                        "Sync Order from Server Push command with order list size: " + (list?.size ?: null)
                    )
                }, { throwable: Throwable? ->
                    Logger2.warn("Sync Order from Server Push command failed due to : $throwable")
                })
        }

        return createResponsePacket(
            buildCommandPacketBytes(
                id,
                0,
                HostCommand.MSG_SYNC_ORDER_RESPONSE,
                response,
                mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Applies cart packs sent by a client. Each incoming cart is matched to the stored cart by
     * clientId. The whole request is rejected with error 13 as soon as one stored cart is disabled
     * while its incoming copy is enabled, and nothing is saved in that case. Otherwise the stored
     * version is copied onto each matched cart, the packs are saved, the saved packs are returned,
     * and SYNC_CART is queued.
     */
    private fun updateCartPacks(
        id: Long,
        content: CartUpdateRequest):
        BinaryPayload {
        val response = CartDetailResponse()
        val iter: Iterator<CartInfo> = content.cartPacks.iterator()
        while (iter.hasNext()) {
            val tmp = iter.next()
            // A null result means the host has no such cart yet, so the pack is accepted as new
            // without any version copy.
            val c = hostCartDataStore.findCartByTag(tmp.cart.clientId)
            // Example: stored enabled=false with incoming enabled=true is rejected. Stored false
            // with incoming false, or stored true with incoming anything, continues.
            if (c != null && !c.enabled && tmp.cart.enabled) {
                response.setError(13, "cannot update an outdated cart, slave need sync with host.")
                return createResponsePacket(
                    buildCommandPacketBytes(
                        id,
                        0,
                        HostCommand.MSG_UPDATE_CART_RESPONSE,
                        response,
                        mSessionKey
                    ), response.errorCode
                )
            }
            if (c != null) {
                // The version is written into the request object itself, so the saved pack and the
                // payload that handlePacket later re-serialises both carry the host's version.
                tmp.cart.setVersion(c.getVersion())
            }
        }

        response.cartPacks  = hostCartDataStore.saveCartPacks(content.cartPacks)
        serverSyncManager.addTask(SyncTask(TaskType.SYNC_CART))

        return createResponsePacket(
            buildCommandPacketBytes(
                id, 0, HostCommand.MSG_UPDATE_CART_RESPONSE, response, mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Returns the full cart packs for the requested cart ids, encrypted with the session key.
     */
    private fun getCartDetails(id: Long, s: CartDetailRequest):  BinaryPayload{
        val response = CartDetailResponse()
        response.cartPacks = hostCartDataStore.getCartItemsByIds(s.cartIDs)
        return createResponsePacket(
            buildCommandPacketBytes(
                id, 0, HostCommand.MSG_GET_CART_DETAIL_RESPONSE, response,
                mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Replies with the store's allCarts value as the cart id list.
     */
    private fun getAllCarts(id: Long, s: CartIdRequest): BinaryPayload {
        val response = CartIdResponse()
        response.cartIds = hostCartDataStore.allCarts
        return createResponsePacket(
            buildCommandPacketBytes(
                id, 0, HostCommand.MSG_GET_CART_ID_RESPONSE, response,
                mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Places the orders behind the tax-invoice request and answers later. Success and failure are
     * both mapped to reply bytes, so the Observable emits a reply instead of ending in an error.
     * It returns null so handlePacket sends nothing now, and dispatchAsync delivers the reply tied
     * to the original packet.
     */
    private fun updateTaxInvoiceAsync(packet: Packet, request: UpdateTaxInvoiceRequestModel): BinaryPayload? {
        val result = hostOrderDataStore.placeOrder(request.orderIds).map {
            buildUpdateTaxInvoiceResponse(packet, this, it)
        }.onErrorReturn { e ->
            buildUpdateTaxInvoiceErrorResponse(this, packet, e)
        }

        // With no session the Observable is never handed on and only a warning is logged.
        tcpSession?.run {
            dispatchAsync(packet, result)
        } ?: Logger2.warn("Lost TcpSession, Can't notify async update Tax-Invoice operation result to tcp client...")

        return null
    }

    /**
     * Async branch of updateOrderPacks, used when a pack has a tax invoice. Like
     * updateTaxInvoiceAsync, errors become an error reply packet through onErrorReturn.
     */
    private fun updateOrderPackAsync(packet: Packet, request: UpdateOrderPackRequest) {
        // receiptCount is converted to Int before it reaches the store.
        val result = hostOrderDataStore.observeOrderPacks(
            request.packs, request.receiptCount.toInt()
        ).map {
            buildUpdateOrderPackResponse(packet, this, it)
        }.onErrorReturn { e ->
            buildUpdateOrderPackErrorResponse(this, packet, e)
        }
        tcpSession?.run {
            dispatchAsync(packet, result)
        } ?: Logger2.warn("Lost TcpSession, Can't notify async Update ORDER PACK operation result to tcp client...")

    }

    /**
     * Three outcomes. Any pack with a tax invoice goes to the async path and null is returned. A
     * single pack holding an AIRPAY-paid refund that has no server id yet is rejected with error
     * 117. Everything else is updated synchronously, the receipt count is returned, and SYNC_ORDER
     * is queued.
     */
    private fun updateOrderPacks(packet: Packet, request: UpdateOrderPackRequest): BinaryPayload? {
        val requestId = packet.getHeader()!!.getRequestId()
        val response = OrderPackResponse()
        // A null packs list makes this null, and the comparison with true turns that into false,
        // so the synchronous branch handles it.
        if (request.packs?.any { it.hasTaxInvoice() } == true) {
            updateOrderPackAsync(packet, request)
        } else {
            var eWallet = false
            // The e-wallet refund check runs only when there is exactly one pack. With two or more
            // packs it is skipped.
            request.packs?.let { packs ->
                if (packs.size == 1) {
                    val toBeUpdated = packs.first()
                    // map is used only to visit each refund, and its result is discarded. A refund
                    // counts when its serverId is 0 or less and its paymentId matches a payment of
                    // either AIRPAY type on the same pack.
                    toBeUpdated.refunds?.map { refund ->
                        if (refund.serverId <= 0L &&
                            (toBeUpdated.hasPayment(OrderPaymentType.PAY_AIRPAY_BSC.id, refund.paymentId) ||
                                    toBeUpdated.hasPayment(OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id, refund.paymentId))) {
                            eWallet = true
                        }
                    }
                }
            }
            if (eWallet) {
                Logger2.warn("Lower Client Version, Can't update ORDER PACK with E-payment method due to client version too low...")
                response.setError(117, "please upgrade client version and try again!")
                return createResponsePacket(
                    buildCommandPacketBytes(
                        requestId,
                        0,
                        HostCommand.MSG_UPDATE_ORDER_PACK_RESPONSE,
                        response,
                        mSessionKey
                    ), response.errorCode
                )
            }

            // The synchronous update returns the stored packs that are sent back to the client.
            // The receipt count read next reflects this update.
            response.orderPacks = hostOrderDataStore.updateOrderPacks(request.packs, request.receiptCount.toInt(), true)
            response.receiptCount = hostOrderDataStore.getReceiptCount()
            serverSyncManager.addTask(SyncTask(TaskType.SYNC_ORDER))

            return createResponsePacket(
                buildCommandPacketBytes(
                    requestId,
                    0,
                    HostCommand.MSG_UPDATE_ORDER_PACK_RESPONSE,
                    response,
                    mSessionKey
                ), response.errorCode
            )
        }
        // Reached only after the async branch, whose reply is sent later by dispatchAsync.
        return null
    }
    /**
     * Async order creation for create-order-with-cart when the order has a tax invoice. The cart
     * is disabled and saved only after the order stream emits, inside
     * buildCreateOrderWithCartUpdateResponse.
     */
    private fun updateOrderPacksWithCart(packet: Packet, request: CreateOrderWithCartRequest, cartPack: CartInfo, fromCart: Boolean) {
        // The !! cannot fail here, because the caller reaches this point only when
        // getOrderPack()?.hasTaxInvoice() is true, and that needs a non-null pack.
        val requestPacks = listOf(request.getOrderPack()!!)
        val result = hostOrderDataStore.observeOrderPacks(requestPacks, request.getReceiptCount()).map {
            buildCreateOrderWithCartUpdateResponse(packet, cartPack, this, request, fromCart, it)
        }.onErrorReturn { e ->
            onCreateOrderWithCartError(this, packet, e)
        }
        tcpSession?.run {
            dispatchAsync(packet, result)
        } ?: Logger2.warn("Lost TcpSession, Can't notify async Create ORDER With Cart Update operation result to tcp client...")
    }

    /**
     * Creates an order and retires its cart. The cart is found by the order's cartCid. If it is
     * missing and the request comes from a cart, a placeholder cart is built instead. A missing
     * cart gives error 2 and a disabled cart gives error 13. A tax invoice goes to the async path.
     * Otherwise the cart and its parts are disabled, the order is stored, and both SYNC_ORDER and
     * SYNC_CART are queued.
     */
    private fun createOrderWithCart(packet: Packet, request: CreateOrderWithCartRequest): BinaryPayload? {
        val requestId = packet.getHeader()!!.getRequestId()
        val response = CreateOrderWithCartResponse()
        val fromCart = request.isFromCart()
        // Stays null when the order, the order's cartCid or the stored cart is absent.
        var cartPack = request.getOrderPack()?.order?.cartCid?.let { hostCartDataStore.findItemByCode(it) }
        // The placeholder gets the request's cartCid, server and host ids of 0, and is enabled, so
        // it passes the checks below.
        if (cartPack == null && fromCart) {
            cartPack = CartInfo()
            cartPack.cart = Cart()
            cartPack.cart.clientId = request.getOrderPack()?.order?.cartCid
            cartPack.cart.serverId = 0
            cartPack.cart.hostId = 0
            cartPack.cart.enabled = true
        }
        // Covers both a missing pack and a pack without a cart. A request that is not from a cart
        // and has no stored cart always ends here.
        if (cartPack?.cart == null) {
            response.setError(2, "load corresponding cart from DB failed, Can't do create order with cart update operation")
            return createResponsePacket(
                buildCommandPacketBytes(
                    requestId,
                    0,
                    HostCommand.MSG_CREATE_ORDER_WITH_CART_RESPONSE,
                    response,
                    mSessionKey
                ), response.errorCode
            )
        } else if (!cartPack.cart.enabled) {
            response.setError(13, "load corresponding cart is INVALID from DB , Can't do create order with already invalid cart !! ")
            return createResponsePacket(
                buildCommandPacketBytes(
                    requestId,
                    0,
                    HostCommand.MSG_CREATE_ORDER_WITH_CART_RESPONSE,
                    response,
                    mSessionKey
                ), response.errorCode
            )
        } else if (request.getOrderPack()?.hasTaxInvoice() == true) {
            updateOrderPacksWithCart(packet, request, cartPack, fromCart)
            return null
        } else {
            // mark carts of invalid
            cartPack.cart.enabled = false
            // Each item and its cart item price are disabled along with the cart. Null items or
            // null prices are skipped.
            cartPack.items?.forEach {
                it.enabled = false
                it.cartItemPrice?.enabled = false
            }
            cartPack.discounts?.forEach {
                it.enabled = false
            }
            // The cart's actions are replaced only when the request carries actions.
            request.getCartActions()?.let {
                cartPack.actions = it
            }

            // The member is disabled too, when one is attached.
            cartPack.member?.enabled = false

            // the cart is saved only when the request is not from a cart
            if (!fromCart) {
                hostCartDataStore.saveCartPacks(listOf(cartPack))
            }
            response.setCartPack(cartPack)
            // Only one pack is sent, so firstOrNull takes the single result. If the store returns
            // an empty list, the response carries a null order pack.
            response.setOrderPack(
                hostOrderDataStore.updateOrderPacks(listOf(request.getOrderPack()!!), request.getReceiptCount(), true).firstOrNull()
            )
            response.setReceiptCount(hostOrderDataStore.getReceiptCount())
            // The retired cart is written back into the request, and handlePacket then
            // re-serialises that request into the packet payload.
            request.setCartPack(cartPack)
            serverSyncManager.addTask(SyncTask(TaskType.SYNC_ORDER))
            serverSyncManager.addTask(SyncTask(TaskType.SYNC_CART))
            return createResponsePacket(
                buildCommandPacketBytes(
                    requestId,
                    0,
                    HostCommand.MSG_CREATE_ORDER_WITH_CART_RESPONSE,
                    response,
                    mSessionKey
                ), response.errorCode
            )
        }
    }
    /**
     * Returns the order packs for the given ids together with the current receipt count.
     */
    private fun getOrderPacks(id: Long, request: OrderDetailRequest): BinaryPayload {
        val response = OrderPackResponse()

        response.orderPacks = hostOrderDataStore.getOrderPacks(request.orderIds)
        response.receiptCount = hostOrderDataStore.getReceiptCount()

        return createResponsePacket(
            buildCommandPacketBytes(
                id, 0, HostCommand.MSG_GET_ORDER_DETAIL_RESPONSE, response,
                mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Tries the local store first. A null list means the orders are not available locally, so the
     * reply is fetched asynchronously and null is returned. An empty list is still answered at
     * once.
     */
    private fun getOrderList(packet: Packet, request: OrderIdListRequest): BinaryPayload? {
        val requestId = packet.getHeader()!!.getRequestId()
        val list: List<Order>? = hostOrderDataStore
            .loadOrderList(request.from, request.count)
        if (list == null) {
            notifyAsyncGetOrderIdList(packet, request)
            return null
        }
        val response = OrderListResponse()
        response.orders = list
        response.receiptCount = hostOrderDataStore.getReceiptCount()

        return createResponsePacket(
            buildCommandPacketBytes(
                requestId, 0, HostCommand.MSG_GET_ORDER_ID_LIST_RESPONSE, response,
                mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Fetches a page through observeOrderPacksPaged and, on emission, builds the reply. The
     * emitted list decides only between success and error 5. The orders actually sent are re-read
     * from the local store with the original from and count.
     */
    private fun notifyAsyncGetOrderIdList(packet: Packet, request: OrderIdListRequest) {
        val result: Observable<ByteArray?> = hostOrderDataStore
            .observeOrderPacksPaged(request.from, request.count + 22)
            .map { list ->
                buildOrderIdListResponse(
                    this,
                    request,
                    packet,
                    list
                )
            }
            .onErrorReturn { e: Throwable ->
                buildOrderIdListErrorResponse(this, packet, e)
            }

        // Without a session the fetch is never handed to dispatchAsync, and the client gets no
        // reply.
        if (tcpSession != null) {
            tcpSession!!.dispatchAsync(packet, result)
        } else {
            Logger2.warn("Lost TcpSession, Can't notify async Get ORDER ID LIST operation result to tcp client...")
        }
    }

    /**
     * Always answers error code 0, and reuses MSG_HEARTBEAT as the reply command.
     */
    private fun handleHeartbeat(id: Long): BinaryPayload {
        val response = ApiResponse()
        response.errorCode = 0
        return createResponsePacket(
            buildCommandPacketBytes(
                id,
                0,
                HostCommand.MSG_HEARTBEAT,
                response,
                mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Shuts the host down only when the request comes from the loopback address. The error code is
     * then whatever shutdownHost returns. Any other sender is logged and gets a reply, but
     * shutdownHost is not called.
     */
    private fun handleShutdown(id: Long, request: ShutdownHostRequest): BinaryPayload
    {
        val response = ApiResponse()

        // A null session or a null remote address counts as not loopback.
        val isLoopBack: Boolean = tcpSession?.getRemoteInetAddress()?.isLoopbackAddress?:false
        if (isLoopBack) {
            Logger2.info("DebugProtocol Host Master: receive SHUTDOWN command from MY SLAVE... ")
            // only my SLAVE can shutdown myself...
            response.errorCode = tcpSessionManager.shutdownHost(request.getDeviceId())
        } else {
            Logger2.warn("DebugProtocol Host Master: receive SHUTDOWN command from INVALID SLAVE... ${tcpSession?.getRemoteInetAddress()}")
        }

        return createResponsePacket(
            buildCommandPacketBytes(
                id, 0, HostCommand.MSG_SHUTDOWN_HOST,
                response, mSessionKey
            ), response.errorCode
        )
    }

    /**
     * Lists the connected devices, leaving out null entries and entries whose device is null.
     */
    private fun getConnectedSlaves(id: Long): BinaryPayload {

        val response = DevicePacksResponse()
        val connectedSlaves = tcpSessionManager.getConnectedDevices()

        val notNullPackList: MutableList<DevicePack?> = ArrayList()
        for (slave in connectedSlaves) {
            if (slave?.device != null) {
                notNullPackList.add(slave)
            }
        }
        response.devicePacks = notNullPackList

        return createResponsePacket(
            buildCommandPacketBytes(
                id, 0, HostCommand.MSG_GET_CONNECTED_DEVICES_RESPONSE, response,
                mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Queues a kitchen print job for an Android client. The request must carry a cart pack with a
     * cart whose clientId is non-empty, otherwise error 2 is returned at once. A valid job is
     * prepared from the print data. It is enqueued on PrintQueue inside map, so it is queued only
     * when the prepare Observable emits, and the OK reply goes out through dispatchAsync.
     */
    private fun printAndroidKitchenTicket(id: Long, request: PrintJob?): BinaryPayload? {
        AppLog.instance.infoFormat("[Printer Log]", "[Host] start processing android kitchen printing request...")
        val response = ApiResponse()

        val requestCartInfo = request?.getCartPack()
        val requestCart = requestCartInfo?.cart
        val requestCartClientId = requestCart?.clientId
        // Any missing link in the chain fails, and so does an empty clientId. For example, a cart
        // with clientId "" gets error 2.
        if (request == null || requestCartInfo == null || requestCart == null || requestCartClientId == null || requestCartClientId.isEmpty()) {
            response.setError(2, "cannot print kitchen paper as the request cart is invalid...!")
            return createResponsePacket(
                buildCommandPacketBytes(
                    id,
                    0,
                    HostCommand.MSG_ANDROID_KITCHEN_PRINT_RESPONSE,
                    response,
                    mSessionKey
                ), response.errorCode
            )
        }

        val result = hostReplenishKitchen.prepareKitchenJob(request.getPrintData())
            .map { newZenleLinJob: PrinterJob? ->
                printAndroidKitchenTicketResult(response, this, id, newZenleLinJob)
            }


        if (tcpSession != null) {
            // The request packet is not passed here, unlike the order handlers, and the reply
            // carries only the request id captured in the map.
            tcpSession!!.dispatchAsync(null, result)
        } else {
            AppLog.instance.errorFormat("[Printer Log]", "[Host] Lost TcpSession, Can't notify async Android kitchen printing operation result to tcp client...")
        }

        return null
    }
    /**
     * iOS variant of the kitchen print. The request is valid when the kitchen cart exists and at
     * least one of its cart, items or order is non-null. Everything after the check matches
     * printAndroidKitchenTicket, apart from the reply command.
     */
    private fun printIosKitchenTicket(id: Long, request: IosZenleLinRequest?): BinaryPayload? {
        AppLog.instance.infoFormat("[Printer Log]", "[Host] start processing iOS kitchen printing request...")
        val response = ApiResponse()

        if (request == null || request.getKitchenCart() == null ||
            (request.getKitchenCart()?.getCart() == null && request.getKitchenCart()?.getItems() == null && request.getKitchenCart()?.getOrder() == null)) {
            response.setError(2, "cannot print kitchen paper as the request cart is invalid...!")
            return createResponsePacket(
                buildCommandPacketBytes(
                    id,
                    0,
                    HostCommand.MSG_IOS_KITCHEN_PRINT_RESPONSE,
                    response,
                    mSessionKey
                ), response.errorCode
            )
        }

        val result = hostReplenishKitchen
            .prepareKitchenJob(request.getPrintData())
            .map { newZenleLinJob: PrinterJob? ->
                printIosKitchenTicketResult(response, this, id, newZenleLinJob)
            }
        if (tcpSession != null) {
            tcpSession!!.dispatchAsync(null, result)
        } else {
            AppLog.instance.errorFormat("[Printer Log]", "[Host] Lost TcpSession, Can't notify async IOS kitchen printing operation result to IOS tcp client...")
        }

        return null
    }
    /**
     * Moves the named jobs out of PrintQueue and adds them back with their retry state reset. They
     * are sorted by job timestamp, oldest first, before being re-added. For example, timestamps
     * 300, 100 and 200 are re-added in the order 100, 200, 300. The reply is always error 0, even
     * when no ids match.
     */
    private fun buildFailedRetryResponse(requestId: Long, request: RetryHostZenleLinRequest?): BinaryPayload {
        val ids  = request?.ids

        val failedQueue = PrintQueue.getInstance().extractJobs(ids)

        // With zero or one job there is nothing to order, so sorting is skipped.
        if(failedQueue.size > 1){
            failedQueue
                .sortWith(compareBy { it.job.timestamp })
        }

        // Logs the requested id count next to the number of jobs actually extracted, so ids that
        // are no longer in the queue show up as a difference.
        AppLog.instance.debugFormat("[Printer Log]", "[Host] HostPrintTask: begin to Retry all failed task size:  " + (ids?.size) + "  actual size: " + failedQueue.size + " ")
        if (failedQueue.isNotEmpty()) {
            for (hostPrintingTask in failedQueue) {
                hostPrintingTask.resetRetry()
                PrintQueue.getInstance().addJob(hostPrintingTask)
            }
        }

        val response = ApiResponse()
        response.setError(0, "")

        return createResponsePacket(
            buildCommandPacketBytes(
                requestId,
                0,
                HostCommand.MSG_RETRY_FAILED_PRINT_RESPONSE,
                response,
                mSessionKey
            ), response.errorCode
        )
    }
    /**
     * Reports the queue's active jobs as PrintJob objects. For each job, the clientIds of its
     * failed printers are collected and passed to buildPrintJob. Null jobs and null buildPrintJob
     * results are skipped.
     */
    private fun getFailedPrintTasks(requestId: Long): BinaryPayload {

        val hostFailedQueue = PrintQueue.getInstance().getActiveJobs()
        AppLog.instance.debugFormat("[Printer Log]", "[Host] HostPrintTask: Get all failed queue size:  " + hostFailedQueue?.size)
        val printJobs : ArrayList<PrintJob> = ArrayList()
        if (!hostFailedQueue.isNullOrEmpty()) {
            for (hostPrintingTask in hostFailedQueue) {
                val failedIps = ArrayList<String>()
                hostPrintingTask?.failedPrinters?.let { printers ->
                    for (printer in printers) {
                        failedIps.add(printer.clientId)
                    }
                }
                hostPrintingTask?.job?.let {
                    it.buildPrintJob(failedIps)?.run {
                        printJobs.add(this)
                    }
                }
            }
        }

        AppLog.instance.debugFormat("[Printer Log]", "[Host] HostPrintTask: Get and return all failed queue size:  " + printJobs.size)
        val response = GetHostKitchenFailedPrintResponse(printJobs)
        response.setError(0, "")

        return createResponsePacket(buildCommandPacketBytes(requestId, 0, HostCommand.MSG_GET_FAILED_PRINT_RESPONSE, response, mSessionKey), response.errorCode)
    }
    /**
     * Removes the named jobs from PrintQueue and logs how many were actually removed. A null or
     * empty id list removes nothing, and the reply is always error 0.
     */
    private fun discardFailedPrintTasks(requestId: Long, request: RetryHostZenleLinRequest?): BinaryPayload {

        val ids = request?.ids

        if (!ids.isNullOrEmpty()) {
            val removeSucceedCount  = PrintQueue.getInstance().removeJobs(ids)
            AppLog.instance.debugFormat("[Printer Log]", "[Host] HostPrintTask: begin to Discard failed task size:  " + ids.size + "  actual delete size: " + removeSucceedCount + " ")
        }
        val response = ApiResponse()
        response.setError(0, "")

        return createResponsePacket(
            buildCommandPacketBytes(
                requestId,
                0,
                HostCommand.MSG_DISCARD_FAILED_PRINT_RESPONSE,
                response,
                mSessionKey
            ), response.errorCode
        )

    }
    /**
     * Pairs the encrypted bytes with the error code so the caller can act on the outcome without
     * decrypting.
     */
    private fun createResponsePacket(data: ByteArray?, errorCode: Int?): BinaryPayload {
        val payload = BinaryPayload()
        payload.setData(data)
        payload.setErrorCode(errorCode)
        return payload
    }
    /**
     * Decrypts with the session key once handleLogin has set it, and with the login key before
     * that.
     */
    fun parsePacket(packetBuf: ByteArray): Packet {
        return decodePacket(packetBuf, mSessionKey ?: mLoginKey)
    }
    /**
     * Re-encodes a packet with a fresh timestamp and the current key. The header and payload must
     * be non-null, because the !! operators throw otherwise.
     */
    fun encodePacket(packet: Packet): ByteArray {
        return buildRawPacketBytes(
            Clock.now(),
            packet.getFlag(),
            packet.getHeader()!!.getCommand(),
            packet.getPayload()!!.toByteArray(Charsets.UTF_8),
            mSessionKey ?: mLoginKey
        )
    }
    /**
     * Builds an unsolicited shutdown notice with error 5, the device model, and whether the host
     * is logging itself out.
     */
    fun buildShutdownPush(isSelf: Boolean): ByteArray {
        val shutdownNotify = DeviceLogoutRequest()
        shutdownNotify.setError(5, "Server ShutDown.... ")
        shutdownNotify.fromLogout = isSelf
        shutdownNotify.deviceName = DeviceInfo.getDeviceModel()
        return buildRawPacketBytes(
            Clock.now(), 0, HostCommand.MSG_SHUTDOWN_HOST,
            gson.toJson(shutdownNotify).toByteArray(Charsets.UTF_8), mSessionKey ?: mLoginKey
        )
    }
    /**
     * Push telling the client whether blocking the session worked: error 0 for true and error 4
     * for false. The boolean also appears in the message text.
     */
    fun buildBlockSessionPush(result: Boolean): ByteArray {
        val shutdownNotify = ApiResponse()
        shutdownNotify.setError(
            if (result) {
                0
            } else {
                4
            }, "Block Session Error:  $result"
        )
        return buildRawPacketBytes(
            Clock.now(), 0, HostCommand.MSG_BLOCK_SESSION_PUSH,
            gson.toJson(shutdownNotify).toByteArray(Charsets.UTF_8), mSessionKey ?: mLoginKey
        )
    }
    /**
     * Single entry point for decoded packets. Every command except heartbeat is logged, the
     * payload is parsed into the handler's request type, and the handler's payload is returned. It
     * returns null for an unknown command, for a null header, and for handlers whose reply is sent
     * later through dispatchAsync.
     */
    fun handlePacket(packet: Packet): BinaryPayload? {
        if (packet.getHeader() != null && packet.getHeader()!!.getCommand() != HostCommand.MSG_HEARTBEAT) {
            DebugLog.log("DebugProtocol Master: receive command- " + packet.getHeader()!!.getCommand() + " from- " + tcpSession?.getRemoteInetAddress() + " and content: " + packet + ' ')
        }
        if (packet.getHeader() != null) {
            when (packet.getHeader()!!.getCommand()) {
                HostCommand.MSG_LOGIN_PREPARE_REQUEST -> return handlePrepareLogin(packet.getHeader()!!.getRequestId(), gson.fromJson(packet.getPayload(), LoginPrepareRequest::class.java))
                HostCommand.MSG_LOGIN_REQUEST -> return handleLogin(packet.getHeader()!!.getRequestId(), gson.fromJson(packet.getPayload(), LoginRequest::class.java))
                HostCommand.MSG_GET_CART_ID_REQUEST -> {
                    MLog.i(tag, "MSG_GET_CART_ID_REQUEST")
                    return getAllCarts(
                        packet.getHeader()!!.getRequestId(),
                        gson.fromJson(packet.getPayload(), CartIdRequest::class.java)
                    )
                }
                HostCommand.MSG_GET_CART_DETAIL_REQUEST -> {
                    MLog.i(tag, "MSG_GET_CART_ID_REQUEST")
                    return getCartDetails(
                        packet.getHeader()!!.getRequestId(),
                        gson.fromJson(packet.getPayload(), CartDetailRequest::class.java)
                    )
                }
                HostCommand.MSG_UPDATE_CART_REQUEST -> {
                    MLog.i(tag, "MSG_GET_CART_ID_REQUEST")
                    val requestContent =
                        gson.fromJson(packet.getPayload(), CartUpdateRequest::class.java)
                    val response =
                        updateCartPacks(packet.getHeader()!!.getRequestId(), requestContent)
                    // Re-serialised after the handler because updateCartPacks may have copied
                    // stored versions into the request.
                    packet.setPayload(gson.toJson(requestContent, CartUpdateRequest::class.java))
                    return response
                }
                HostCommand.MSG_SYNC_ORDER_REQUEST -> return syncOrdersFromServer(packet.getHeader()!!.getRequestId(), gson.fromJson(packet.getPayload(), OrderDetailRequest::class.java))
                HostCommand.MSG_CARTS_UPDATED_REQUEST -> return updateCarts(
                    packet.getHeader()!!.getRequestId(),
                    gson.fromJson(packet.getPayload(), CartUpdatedRequest::class.java)
                )
                HostCommand.MSG_SYNC_CART_REQUEST -> return syncCartsFromServer(
                    packet.getHeader()!!.getRequestId(),
                    gson.fromJson(packet.getPayload(), SyncCartDataRequest::class.java)
                )
                HostCommand.MSG_GET_ORDER_ID_LIST_REQUEST -> return getOrderList(packet, gson.fromJson(packet.getPayload(), OrderIdListRequest::class.java))
                HostCommand.MSG_GET_ORDER_DETAIL_REQUEST -> return getOrderPacks(
                    packet.getHeader()!!.getRequestId(),
                    gson.fromJson(packet.getPayload(), OrderDetailRequest::class.java)
                )
                HostCommand.MSG_UPDATE_ORDER_PACK_REQUEST -> return updateOrderPacks(
                    packet,
                    gson.fromJson(packet.getPayload(), UpdateOrderPackRequest::class.java)
                )
                HostCommand.MSG_CREATE_ORDER_WITH_CART_REQUEST -> {
                    val request =
                        gson.fromJson(packet.getPayload(), CreateOrderWithCartRequest::class.java)
                    val response = createOrderWithCart(packet, request)
                    // Re-serialised because createOrderWithCart may have set the retired cart pack
                    // on the request.
                    packet.setPayload(gson.toJson(request, CreateOrderWithCartRequest::class.java))
                    return response
                }
                HostCommand.MSG_UPDATE_TAX_INVOICE_REQUEST -> return updateTaxInvoiceAsync(packet, gson.fromJson(packet.getPayload(), UpdateTaxInvoiceRequestModel::class.java))
                HostCommand.MSG_GET_CONNECTED_DEVICES_REQUEST -> return getConnectedSlaves(packet.getHeader()!!.getRequestId())
                HostCommand.MSG_ANDROID_KITCHEN_PRINT_REQUEST -> return printAndroidKitchenTicket(
                    packet.getHeader()!!.getRequestId(),
                    gson.fromJson(packet.getPayload(), PrintJob::class.java)
                )
                HostCommand.MSG_IOS_KITCHEN_PRINT_REQUEST -> return printIosKitchenTicket(
                    packet.getHeader()!!.getRequestId(),
                    gson.fromJson(packet.getPayload(), IosZenleLinRequest::class.java)
                )
                HostCommand.MSG_GET_FAILED_PRINT_REQUEST -> return getFailedPrintTasks(packet.getHeader()!!.getRequestId())
                HostCommand.MSG_RETRY_FAILED_PRINT_REQUEST -> return buildFailedRetryResponse(
                    packet.getHeader()!!.getRequestId(),
                    gson.fromJson(packet.getPayload(), RetryHostZenleLinRequest::class.java)
                )
                HostCommand.MSG_DISCARD_FAILED_PRINT_REQUEST -> return discardFailedPrintTasks(
                    packet.getHeader()!!.getRequestId(),
                    gson.fromJson(packet.getPayload(), RetryHostZenleLinRequest::class.java)
                )
                HostCommand.MSG_HEARTBEAT ->
                    // reply to the heart beat
                    return handleHeartbeat(packet.getHeader()!!.getRequestId())
                HostCommand.MSG_SHUTDOWN_HOST ->
                    return handleShutdown(
                        packet.getHeader()!!.getRequestId(),
                        gson.fromJson(packet.getPayload(), ShutdownHostRequest::class.java)
                    )
                else -> {
                    // Unknown commands are only logged, and the method falls through to return
                    // null.
                    Logger2.warn("unrecognised command: " + packet.getHeader()!!.getCommand())
                }
            }
        } else {
            Logger2.warn("packet header is null")
        }
        return null
    }


    /**
     * Checks the id against the fixed set filled in init.
     */
    public fun isAllowedCommand(id: Int): Boolean {
        return allowedCommands.contains(id)
    }

    /**
     * Replaces the session used by later logging and async replies. Passing null stops async
     * replies from being delivered.
     */
    fun updateTcpSession(tcpSession: TcpSession?) {
        this.tcpSession = tcpSession
    }

    /**
     * Reply builders used inside Observable map and onErrorReturn calls. They take the protocol
     * instance explicitly to reach its stores, its sync manager and its current session key.
     */
    companion object {
        /**
         * A non-null page from the back end means success, and the orders are reloaded locally
         * with the request's from and count, using an empty list if the store still returns null.
         * A null page gives error 5. The receipt count is set in both cases.
         */
        private fun buildOrderIdListResponse(
            protocol: HostProtocol,
            request: OrderIdListRequest,
            packet: Packet,
            list: java.util.ArrayList<*>?
        ): ByteArray {
            val response = OrderListResponse()
            response.receiptCount = protocol.hostOrderDataStore.getReceiptCount()
            if (list != null) {
                response.orders = protocol.hostOrderDataStore.loadOrderList(request.from, request.count) ?: ArrayList()
            } else {
                response.setError(
                    5,
                    "load order list from back-end server failed or encounter some internal error"
                )
            }
            return protocol.buildCommandPacketBytes(
                packet.getHeader()!!.getRequestId(),
                0,
                HostCommand.MSG_GET_ORDER_ID_LIST_RESPONSE,
                response,
                protocol.mSessionKey
            )
        }

        /**
         * A BaseRuntimeException keeps its own error code and message. Any other throwable is
         * reported as error 5.
         */
        private fun buildOrderIdListErrorResponse(
            protocol: HostProtocol,
            packet: Packet,
            e: Throwable
        ): ByteArray {
            val response =
                OrderListResponse()
            if (e is BaseRuntimeException) {
                response.setError(e.getErrorCode(), e.message)
            } else {
                response.setError(
                    5,
                    "load order list from back-end server failed or encounter some internal error"
                )
            }
            return protocol.buildCommandPacketBytes(
                packet.getHeader()!!.getRequestId(),
                0,
                HostCommand.MSG_GET_ORDER_ID_LIST_RESPONSE,
                response,
                protocol.mSessionKey
            )
        }
        /**
         * Null packs give error 5. Otherwise the packs are returned with the receipt count read at
         * reply time.
         */
        private fun buildUpdateOrderPackResponse(packet: Packet, protocol: HostProtocol, packs: List<OrderPack>?): ByteArray {
            val requestId = packet.getHeader()!!.getRequestId()
            val response = OrderPackResponse()
            if (packs != null) {
                response.orderPacks = packs
                response.receiptCount = protocol.hostOrderDataStore.getReceiptCount()
            } else {
                response.setError(5, "update order with tax invoice to back-end server failed or encounter some internal error")
            }
            return protocol.buildCommandPacketBytes(requestId, 0, HostCommand.MSG_UPDATE_ORDER_PACK_RESPONSE, response, protocol.mSessionKey)
        }
        /**
         * Maps a stream error to a reply using the same BaseRuntimeException-or-error-5 rule as
         * the other error builders.
         */
        private fun buildUpdateOrderPackErrorResponse(protocol: HostProtocol, packet: Packet, t: Throwable): ByteArray {
            val response = OrderListResponse()
            if (t is BaseRuntimeException) {
                response.setError(t.getErrorCode(), t.message)
            } else {
                response.setError(5, "update order with tax invoice to back-end server failed or encounter some internal error")
            }
            return protocol.buildCommandPacketBytes(packet.getHeader()!!.getRequestId(), 0, HostCommand.MSG_UPDATE_ORDER_PACK_RESPONSE, response, protocol.mSessionKey)
        }
        /**
         * A null invoice response is replaced with a new one carrying error 5, so a reply is
         * always sent.
         */
        private fun buildUpdateTaxInvoiceResponse(
            packet: Packet,
            protocol: HostProtocol,
            response: InvoicePrintResponse?
        ): ByteArray {
            val requestId = packet.getHeader()!!.getRequestId()
            var result = response
            if (result == null) {
                result = InvoicePrintResponse()
                result.setError(
                    5,
                    "failed to update tax invoice with back-end server as response is invalid..."
                )
            }
            return protocol.buildCommandPacketBytes(
                requestId,
                0,
                HostCommand.MSG_UPDATE_TAX_INVOICE_RESPONSE,
                result,
                protocol.mSessionKey
            )
        }

        /**
         * A BaseRuntimeException keeps its code and message. Any other throwable becomes error 5
         * with the tax-invoice message.
         */
        private fun buildUpdateTaxInvoiceErrorResponse(
            protocol: HostProtocol,
            packet: Packet,
            e: Throwable
        ): ByteArray {
            val response =
                OrderListResponse()
            if (e is BaseRuntimeException) {
                response.setError(e.getErrorCode(), e.message)
            } else {
                response.setError(
                    5,
                    "failed to update tax invoice with back-end server as response is invalid..."
                )
            }
            return protocol.buildCommandPacketBytes(
                packet.getHeader()!!.getRequestId(),
                0,
                HostCommand.MSG_UPDATE_TAX_INVOICE_RESPONSE,
                response,
                protocol.mSessionKey
            )
        }

        /**
         * Runs once the async order creation emits. If at least one order was created, the first
         * one is returned, and the cart, its items, their prices and its discounts are disabled.
         * The request's actions are copied onto the cart, which is saved when the request is not
         * from a cart. The cart is attached to both the response and the request. An empty or null
         * result gives error 5.
         */
        private fun buildCreateOrderWithCartUpdateResponse(
            packet: Packet,
            associatedCartPack: CartInfo,
            protocol: HostProtocol,
            request2: CreateOrderWithCartRequest,
            fromCart: Boolean,
            createdOrderEntities: List<OrderPack>?
        ): ByteArray {
            val requestId = packet.getHeader()!!.getRequestId()
            val response = CreateOrderWithCartResponse()
            val orderEntity = createdOrderEntities?.firstOrNull()
            if (orderEntity != null) {
                response.setOrderPack(orderEntity)
                associatedCartPack.cart.enabled = false
                associatedCartPack.items?.forEach {
                    it.enabled = false
                    it.cartItemPrice?.enabled = false
                }
                associatedCartPack.discounts?.forEach { it.enabled = false }
                request2.getCartActions()?.let { associatedCartPack.actions = it }

                // the cart is saved only when the request is not from a cart
                if (!fromCart) {
                    protocol.hostCartDataStore.saveCartPacks(listOf(associatedCartPack))
                }
                response.setCartPack(associatedCartPack)
                response.setReceiptCount(protocol.hostOrderDataStore.getReceiptCount())
                request2.setCartPack(associatedCartPack)
            } else {
                response.setError(
                    5,
                    "Create order with tax invoice to back-end server failed or encounter some internal error"
                )
            }
            // SYNC_CART is queued on both success and failure.
            protocol.serverSyncManager.addTask(SyncTask(TaskType.SYNC_CART))
            return protocol.buildCommandPacketBytes(
                requestId,
                0,
                HostCommand.MSG_CREATE_ORDER_WITH_CART_RESPONSE,
                response,
                protocol.mSessionKey
            )
        }

        /**
         * Maps a failed async order creation to a reply, keeping the code and message of a
         * BaseRuntimeException and using error 5 for anything else.
         */
        private fun onCreateOrderWithCartError(protocol: HostProtocol, packet: Packet, e: Throwable): ByteArray {
            val response = OrderListResponse()
            if (e is BaseRuntimeException) {
                response.setError(e.getErrorCode(), e.message)
            } else {
                response.setError(5, "Create order with tax invoice to back-end server failed or encounter some internal error")
            }

            return protocol.buildCommandPacketBytes(
                packet.getHeader()!!.getRequestId(),
                0,
                HostCommand.MSG_CREATE_ORDER_WITH_CART_RESPONSE,
                response,
                protocol.mSessionKey
            )
        }

        /**
         * Enqueues the prepared job on PrintQueue and marks the handler's response OK before
         * encrypting it. Nothing is enqueued unless the prepare Observable emits.
         */
        private fun printIosKitchenTicketResult(
            response: ApiResponse,
            protocol: HostProtocol,
            id: Long,
            newZenleLinJob: PrinterJob?
        ): ByteArray {
            PrintQueue.getInstance().enqueue(newZenleLinJob)
            response.setError(0, "OK")
            return protocol.buildCommandPacketBytes(
                id,
                0,
                HostCommand.MSG_IOS_KITCHEN_PRINT_RESPONSE,
                response,
                protocol.mSessionKey
            )
        }

        /**
         * Same as the iOS result builder, but it answers with the Android kitchen print response
         * command.
         */
        private fun printAndroidKitchenTicketResult(
            response: ApiResponse,
            protocol: HostProtocol,
            id: Long,
            newZenleLinJob: PrinterJob?
        ): ByteArray {
            PrintQueue.getInstance().enqueue(newZenleLinJob)
            response.setError(0, "OK")
            return protocol.buildCommandPacketBytes(
                id,
                0,
                HostCommand.MSG_ANDROID_KITCHEN_PRINT_RESPONSE,
                response,
                protocol.mSessionKey
            )
        }
    }
}
