/*
 * Implements OrderCodeService on top of a remote order source, a byte cache and an event bus.
 * Unpaid-order responses become a pair of an order list and a page result, and each order is
 * linked back to its pack. filterOrders sends local packs to the server and writes the server's
 * answer back into those same local objects. isValidCode stores a pending e-payment cid in the
 * cache under a key tied to the current user, and getPendingPaymentCid reads it back. submitChange
 * compares that cid against incoming payment updates to pick the event's purpose. QR creation is
 * delegated to the remote source and QrCodeWriter.
 */
package app.order.repository

import android.graphics.Bitmap
import app.event.EventBus
import app.order.OrderCodeService
import app.order2.StringUtils
import app.order2.UserSession
import cache.GCache
import com.ixtefen.android.ocha.domain.communication.event.EPaymentEvent
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.order.model.BillImage
import com.ixtefen.android.ocha.domain.interactor.order.model.CsBPaymentResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentUpdate
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderUpdateData
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncPage
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncPageResult
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderUpdateResponseModel
import com.google.gson.Gson
import com.google.zxing.WriterException
import logging.Logger2
import qrcode.QrCodeWriter
import rx.Observable
import tuple.Pair
import java.io.UnsupportedEncodingException
import java.math.BigDecimal

class OrderRepository(
    private val orderRequest: OrderRemoteSource,
    private val mGCache: GCache,
    private val mGson: Gson,
    private val eventBus: EventBus,
) : OrderCodeService {

    /**
     * Yields element 0 of the pair's order list. Returns null when the pair is null, the list is
     * null, or the list is empty.
     */
    private fun Pair<List<Order>?, UnpaidOrderSyncPageResult?>?.firstOrder(): Order? {
        val orderList = this?.c()
        return if (orderList != null && orderList.isNotEmpty()) {
            orderList[0]
        } else {
            null
        }
    }

    /**
     * A null or unsuccessful response maps to null. On success, a null orderPacks gives an empty
     * list rather than null, and each order gets its orderPack back-reference before it is paired
     * with the page.
     */
    private fun UnpaidOrderSyncResponseModel?.toOrderPage(): Pair<List<Order>?, UnpaidOrderSyncPageResult?>? {
        return if (this != null && this.isSuccess()) {
            val orderList: MutableList<Order> = ArrayList()
            orderPacks?.forEach { orderPack ->
                val order: Order = orderPack.order
                order.orderPack = orderPack
                orderList.add(order)
            }
            Pair(orderList, this.page)

        } else {
            null
        }
    }

    /**
     * update order and order payments use server data
     */
    private fun applyServerPacks(
        orders: List<Order>,
        packMap: HashMap<String, OrderPack?>,
        merge: Boolean,
        orderCartMap: HashMap<String?, String?>,
        response: UnpaidOrderUpdateResponseModel,
    ): List<Order> {

        // Because this runs inside map, the thrown NetworkException reaches subscribers as
        // onError.
        if (!response.isSuccess()) {
            throw NetworkException(response.errorCode, response.errorMessage)
        }

        // Server packs are matched to local packs by the order's clientId. A server pack with no
        // local match is skipped, and a local order with no server pack is left unchanged.
        for (serverPack in response.orderPacks) {

            //get source pack
            val sourcePack: OrderPack? = packMap[serverPack.order.clientId]

            if (sourcePack != null) {

                //update order fields
                sourcePack.order.updateFrom(serverPack.order)

                // Restores the cartCid that filterOrders blanked before sending. For example, an
                // order with cartCid "c1" goes out with "" and gets "c1" back here.
                if (!merge) {
                    sourcePack.order.cartCid = orderCartMap[sourcePack.order.clientId]
                }

                // Server payments are indexed by clientId so each local payment can find its
                // counterpart. If two share a clientId, the later one wins.
                val payMap: HashMap<String, OrderBill> = HashMap()
                serverPack.payments.forEach { payment -> payMap[payment.clientId] = payment }

                //update payment fields
                sourcePack.payments.forEach { payment ->
                    payMap[payment.clientId]?.let { serverPayment ->
                        payment.mergeMethods(serverPayment)
                    }
                }

                //link the order back to its pack
                sourcePack.order.orderPack = sourcePack
            }

        }
        // Returns the same list that was passed in. All changes were made in place through the
        // packs in packMap.
        return orders
    }

    override fun getOrder(cartCid: String): Observable<Order> {
        // Emits the first order found for this cart, or null when nothing comes back.
        return loadUnpaidOrdersFromNetwork(listOf(cartCid), UnpaidOrderSyncPage(20)).map { page -> page.firstOrder() }
    }

    override fun isValidCode(paymentCid: String): Boolean {
        try {
            // Stores the cid as UTF-8 bytes. Returns false, after logging, only if the cache write
            // throws.
            mGCache.put("KEY_E_PAYMENT_CHARGING${UserSession.getCurrentUserCid()}", paymentCid.toByteArray(Charsets.UTF_8))
            return true
        } catch (e: Exception) {
            Logger2.e(e)
        }
        return false
    }

    override fun filterOrders(
        orders: List<Order>,
        merge: Boolean,
    ): Observable<List<Order>> {

        val packMap: HashMap<String, OrderPack?> = HashMap()
        val updateList: MutableList<OrderUpdateData> = ArrayList<OrderUpdateData>()
        val orderCartMap = HashMap<String?, String?>()

        // packMap is keyed by clientId, so a duplicate id keeps the last pack. When not merging,
        // each cartCid is saved in orderCartMap and blanked on the pack's order before the request
        // is built.
        orders.forEach { order ->
            packMap[order.clientId] = order.orderPack
            if (!merge) {
                orderCartMap[order.clientId] = order.cartCid
                order.orderPack.order.cartCid = ""
            }
            updateList.add(OrderUpdateData(order.orderPack))
        }

        return orderRequest.createOrUpdateOrders(updateList, null).map { response ->
            applyServerPacks(
                orders = orders,
                packMap = packMap,
                merge = merge,
                orderCartMap = orderCartMap,
                response = response
            )
        }

    }

    override fun submitChange(payment: OnlinePaymentUpdate) {
        // Uses CHARGE_PAGE only when a pending cid exists and equals the payment method's
        // clientId, and NOTIFICATION otherwise. For example, with pending "p1" and an update for
        // "p1" the purpose is CHARGE_PAGE; with nothing pending it is NOTIFICATION.
        val code = getPendingPaymentCid()
        val currentPendingPayment = StringUtils.isEmpty(code)
        val feedbackOnCharge =
            !currentPendingPayment && code == payment.orderPaymentMethod.clientId
        val purpose =
            if (feedbackOnCharge) EPaymentEvent.PurposeType.CHARGE_PAGE else EPaymentEvent.PurposeType.NOTIFICATION
        eventBus.post(EPaymentEvent(payment, purpose))
    }

    fun getPendingPaymentCid(): String? {
        try {
            val value: ByteArray? =
                mGCache.get("KEY_E_PAYMENT_CHARGING${UserSession.getCurrentUserCid()}")
            // A missing or zero-length entry reads as null, as does any cache exception, which is
            // logged.
            return if (value == null || value.isEmpty()) null else value.toString(Charsets.UTF_8)
        } catch (e: Exception) {
            Logger2.e(e)
        }
        return null
    }

    fun loadUnpaidOrdersFromNetwork(
        cartCids: List<String>?,
        page: UnpaidOrderSyncPage?,
    ): Observable<Pair<List<Order>?, UnpaidOrderSyncPageResult?>?> {
        // A null or empty cid list emits a single null without any network call.
        return if (cartCids.isNullOrEmpty()) {
            Observable.just(null)
        } else {
            orderRequest.getUnpaidOrders(
                cartCids,
                UserSession.getOperatorCid(),
                page
            ).map { response -> response.toOrderPage() }

        }
    }

    private fun CsBPaymentResponseModel.toQrCodeModel(): QRCodeData {
        // Null hints become empty strings, and qrCode is copied as is.
        return QRCodeData(
            qrCode = qrCode,
            hintEn = hintEn ?: "",
            hintLocalize = hintLocalize ?: ""
        )
    }

    override fun createPayment(
        paymentCid: String,
        paymentAmount: BigDecimal,
    ): Observable<QRCodeData> {
        return orderRequest.getQRCodeDynamic(paymentCid, paymentAmount)
            .map { model -> model.toQrCodeModel() }
    }

    @Throws(WriterException::class, UnsupportedEncodingException::class)
    override fun generateQrCode(
        qrCode: String,
        sizeInPixel: Int,
        billImage: BillImage?,
        customImage: Bitmap?,
    ): BillImage? {
        // Any WriterException or UnsupportedEncodingException from the writer propagates to the
        // caller.
        return QrCodeWriter.generate(
            qrCode,
            sizeInPixel,
            billImage,
            customImage
        )
    }

}
