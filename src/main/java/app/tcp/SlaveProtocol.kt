/*
 * Builds outgoing request packets for the host connection and parses incoming ones, on top of the
 * framing and key storage in BaseProtocol. Each send method fills a request object. encode turns
 * it into UTF-8 JSON through encodePacket, which logs it and passes the bytes to buildPacket with
 * the protocol version read at construction. handlePacket picks a key, parses the packet, and
 * hands it to HostTcpClient as a push or as the reply to a pending request, depending on its
 * request id. A pending key serves one incoming packet and is then cleared, while the session key
 * stays until clearKeys.
 */
package app.tcp

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.printer.model.buildPrintJob
import com.google.gson.Gson
import app.core.CryptoUtil
import app.core.DeviceInfo
import app.order2.Logger3
import app.printing2.PrinterJob
import data.payload.AccountInfo
import payload.LoginPrepareRequest as AccountInfoRequest
import data.payload.CartUpdatedRequest
import data.payload.FlaggedRequest
import data.payload.LoginRequest
import data.payload.OrderIdRequest
import logging.Logger2
import host.protocol.BaseProtocol
import host.protocol.CommandCodes
import host.protocol.Packet
import orderrequest.OrderDetailRequest as IdListRequest
import orderrequest.OrderIdListRequest as OrderQueryRequest
import orderrequest.UpdateOrderPackRequest as OrderUpdateRequest
import cart.CartDetailRequest
import cart.CartIdRequest
import cart.CartUpdateRequest

class SlaveProtocol(tcpClient: HostTcpClient, gson: Gson) : BaseProtocol(gson) {

    private val client: HostTcpClient = tcpClient
    private val tag: String = "SlaveProtocolHander"
    /**
     * Read once at construction and used for every packet that encode and encodeBytes build.
     */
    private val version: Int = protocolVersion()


    /**
     * Key precedence: an explicit override wins and leaves the stored keys untouched; otherwise a
     * pending key is used and cleared, otherwise the session key is used. Example: with both keys
     * set, the first packet uses the pending key and the next one uses the session key. Returns
     * false only when the header is null; parse failures propagate as exceptions.
     */
    @Throws(Exception::class)
    fun handlePacket(packetBuf: ByteArray, keyOverride: ByteArray? = null): Boolean {
        var keyToUse: ByteArray? = keyOverride
        if (keyToUse == null && pendingKey() != null) {
            keyToUse = pendingKey()
            setPendingKey(null)
        } else if (keyToUse == null && sessionKey() != null) {
            keyToUse = sessionKey()
        }
        val response: Packet = parsePacket(packetBuf, keyToUse)
        val header = response.header
        if (header == null) {
            Logger2.debug("$tag can't process server data due to packet header is null")
            return false
        }

        val ignoredCommands = CommandCodes.commands
        // Heartbeats are kept out of the debug log so they do not flood it.
        if (header.command != ignoredCommands.heartbeat()) {
            Logger3.debug("SlaveProtocol:receive command-${header.command} req- ${header.requestId} with content: %s", response.body)
        }

        // Pushes carry the fixed request id from Clock; any other id is routed as the reply to a
        // request the client sent.
        if (header.requestId == Clock.pushRequestId()) {
            client.onServerPush(response)
        } else {
            client.onServerResponse(header.requestId, response)
        }

        return true
    }

    /**
     * Sent under the logout command code with only a boolean flag in the body.
     */
    fun sendFlagged(value: Boolean, requestId: Long, key: ByteArray?): ByteArray? {
        val body = FlaggedRequest()
        body.setFlag(value)
        return encode(requestId, CommandCodes.commands.logout(), body, key)
    }

    /**
     * The version parameter shadows the protocol version field and is stored as receiptCount;
     * framing still uses the field.
     */
    fun sendOrderPacks(orderPacks: List<OrderPack>, version: Int, requestId: Long, key: ByteArray?): ByteArray? {
        val body = OrderUpdateRequest()
        body.packs = orderPacks
        body.receiptCount = version
        return encode(requestId, CommandCodes.commands.orderUpdate(), body, key)
    }

    /** Serializes the body to JSON and wraps it into a packet; heartbeats are not logged. */
    override fun encodePacket(requestId: Long, commandVersion: Int, command: Int, body: Any, key: ByteArray?): ByteArray {
        val jsonData: String = gson().toJson(body)
        val ignoredCommand = CommandCodes.commands
        if (command != ignoredCommand.heartbeat()) {
            // Login and account payloads carry credentials and keys, so their content stays out of the log
            val content = if (command == ignoredCommand.login() || command == ignoredCommand.accountInfo()) "<hidden>" else jsonData.toString()
            Logger3.debug("SlaveProtocol:encodePacket for command-$command req $requestId with content:%s", content)
        }

        val messageBytes: ByteArray = jsonData.toByteArray(Charsets.UTF_8)
        return buildPacket(requestId, commandVersion, command, messageBytes, key)
    }

    /**
     * Clears both keys, so later packets use no key unless one is passed in explicitly.
     */
    fun clearKeys() {
        storeSessionKey(null)
        storePendingKey(null)
    }


    /**
     * Returns null rather than building a packet when there is no payload.
     */
    @Throws(Exception::class)
    fun encode(id: Long, command: Int, payload: Any?, key: ByteArray? = null): ByteArray? {
        return if (payload == null) null else encodePacket(id, version, command, payload, key)
    }

    /**
     * Skips JSON and frames the raw bytes directly, as sendHeartbeat does.
     */
    @Throws(Exception::class)
    fun encodeBytes(id: Long, command: Int, data: ByteArray?, key: ByteArray?): ByteArray? {
        return if (data == null) null else buildPacket(id, version, command, data, key)
    }


    /**
     * The next handlePacket call without an override uses this key once and then clears it.
     */
    fun setPendingKey(key: ByteArray?) {
        storePendingKey(key)
    }

    fun setSessionKey(sessionKey: ByteArray) {
        storeSessionKey(sessionKey)
    }

    fun getPendingKey(): ByteArray? {
        return pendingKey()
    }

    fun getSessionKey(): ByteArray? {
        return sessionKey()
    }

    /**
     * Sends an empty CartIdRequest under the sync command.
     */
    fun sendEmptyRequest(requestId: Long, key: ByteArray?): ByteArray? {
        val payload = CartIdRequest()
        return encode(requestId, CommandCodes.commands.sync(), payload, key)
    }

    fun sendQuery(shopId: Long, requestId: Long, key: ByteArray?): ByteArray? {
        val body = OrderQueryRequest()
        body.limit = 20
        body.shopId = shopId
        body.includeDetails = true
        return encode(requestId, CommandCodes.commands.orderQuery(), body, key)
    }

    /**
     * The body is a single raw byte, framed without JSON encoding.
     */
    fun sendHeartbeat(requestId: Long, key: ByteArray?): ByteArray? {
        val payload = byteArrayOf(0)
        return encodeBytes(requestId, CommandCodes.commands.heartbeat(), payload, key)
    }

    fun sendIdArray(idArray: LongArray, requestId: Long, key: ByteArray?): ByteArray? {
        val list = IdListRequest()
        list.ids = idArray.toList()
        return encode(requestId, CommandCodes.commands.orderDetail(), list, key)
    }

    fun sendLongArray(requestId: Long, longArray: LongArray, key: ByteArray?): ByteArray? {
        val req = CartDetailRequest()
        req.cartIds = longArray.toList()
        return encode(requestId, CommandCodes.commands.cartDetails(), req, key)
    }

    /**
     * Builds one CartInfo per cart. An item with a positive returnedQuantity is replaced by a copy
     * made through CartItem(item) with that field set to 0; other items are added as they are.
     * Actions, tables, member and extra fees are set only when present and non-empty. Example:
     * items A with returnedQuantity 2 and B with 0 yield a copy of A showing 0, followed by B
     * itself.
     */
    fun sendCartList(requestId: Long, cartList: List<Cart>, key: ByteArray?): ByteArray? {
        val packs: MutableList<CartInfo> = ArrayList()

        for (cart in cartList) {
            val pack = CartInfo()
            pack.cart = cart
            pack.uuid = cart.uuid

            if (!cart.items.isNullOrEmpty()) {
                pack.items = ArrayList<CartItem>()

                for (item in cart.items) {
                    if (item.returnedQuantity > 0) {
                        val returnedItem = CartItem(item)
                        returnedItem.returnedQuantity = 0
                        pack.items.add(returnedItem)
                    } else {
                        pack.items.add(item)
                    }
                }
            }

            if (!cart.actions.isNullOrEmpty()) {
                pack.actions = cart.actions
            }

            if (!cart.tables.isNullOrEmpty()) {
                pack.tables = cart.tables
            }

            val orderMember = cart.member
            if (orderMember != null) {
                pack.member = orderMember
            }

            if (!cart.extraFees.isNullOrEmpty()) {
                pack.extraFees = cart.extraFees
            }

            packs.add(pack)
        }

        val request = CartUpdateRequest()
        request.cartPacks = packs
        return encode(requestId, CommandCodes.commands.cartUpdate(), request, key)
    }

    /**
     * Uses the same id-list request type as sendIdArray, but under the cartIds command.
     */
    fun sendIdList(idList: List<Long>, requestId: Long, key: ByteArray?): ByteArray? {
        val request = IdListRequest()
        request.ids = idList
        return encode(requestId, CommandCodes.commands.cartIds(), request, key)
    }

    fun sendCartRequest(carts: List<Cart>, requestId: Long, key: ByteArray?): ByteArray? {
        val payload = CartUpdatedRequest(carts)
        return encode(requestId, CommandCodes.commands.cartSnapshot(), payload, key)
    }

    /**
     * Wraps a single id in an OrderIdRequest under the orderIds command.
     */
    fun sendLongRequest(id: Long, requestId: Long, key: ByteArray?): ByteArray? {
        val payload = OrderIdRequest(id)
        return encode(requestId, CommandCodes.commands.orderIds(), payload, key)
    }

    /**
     * The job is converted through buildPrintJob, and the result becomes the JSON body.
     */
    fun sendKitchenCart(kitchenCartJob: PrinterJob, requestId: Long, key: ByteArray?): ByteArray? {
        val body = kitchenCartJob.buildPrintJob()
        return encode(requestId, CommandCodes.commands.kitchenCart(), body, key)
    }

    /**
     * The account JSON is encrypted with a cipher built from randomKey, and randomKey itself
     * travels in the payload after CryptoUtil.encryptBytes. Framing passes a null key, so neither
     * the session key nor the pending key is used. encodePacket logs this command's content as
     * hidden.
     */
    fun sendAccountInfo(requestId: Long, accountInfo: AccountInfo, randomKey: ByteArray): ByteArray? {
        val payload = AccountInfoRequest()
        payload.setKey(CryptoUtil.encryptBytes(randomKey))
        val jsonString: String = gson().toJson(accountInfo)
        val plainBytes: ByteArray = jsonString.toByteArray(Charsets.UTF_8)
        val protocolCipher: BaseProtocol.ProtocolCipher = cipher(randomKey)
        val encrypted: ByteArray = protocolCipher.encrypt(plainBytes)
        val encryptedString: String = CryptoUtil.encryptBytes(encrypted)
        payload.setContent(encryptedString)
        return encode(requestId, CommandCodes.commands.accountInfo(), payload, null)
    }

    /**
     * The password is hashed with the salt before it is set, and the device model is sent as the
     * device key.
     */
    fun sendHashedPassword(requestId: Long, pwd: String, salt: String, key: ByteArray?): ByteArray? {
        val login = LoginRequest()
        val hashedPassword: String = CryptoUtil.hashPassword(pwd, salt)
        login.setPassword(hashedPassword)
        login.setDeviceKey(DeviceInfo.getDeviceModel())
        return encode(requestId, CommandCodes.commands.login(), login, key)
    }

    /**
     * Reuses the login request and command, placing the token in the password field after
     * CryptoUtil.encryptToken.
     */
    fun sendTokenLogin(requestId: Long, token: String, key: ByteArray?): ByteArray? {
        val login = LoginRequest()
        val finalToken: String = CryptoUtil.encryptToken(token)
        login.setPassword(finalToken)
        login.setDeviceKey(DeviceInfo.getDeviceModel())
        return encode(requestId, CommandCodes.commands.login(), login, key)
    }

    /**
     * finalPwd is placed in the request as given, with no processing in this method, under the
     * login command.
     */
    fun sendPasswordChange(requestId: Long, finalPwd: String, key: ByteArray?): ByteArray? {
        val login = LoginRequest()
        login.setPassword(finalPwd)
        login.setDeviceKey(DeviceInfo.getDeviceModel())
        return encode(requestId, CommandCodes.commands.login(), login, key)
    }

}
