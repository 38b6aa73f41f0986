package app.cart.host

import app.converter.DataStore
import app.order.repository.OrderRemoteSource
import app.order2.TimeUtils
import cache.GCache
import cartdb.DbOrder
import com.google.gson.Gson
import com.ixtefen.android.ocha.domain.interactor.order.model.Invoice
import com.ixtefen.android.ocha.domain.interactor.order.model.InvoicePrintResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostOrderDao
import app.repository.OrderPackRepository
import rx.Observable

/**
 * The host's orders in the shop's master database, each row keeping its order pack as JSON, with
 * the receipt count in the cache. Waiters' orders are saved dirty and go up to the cloud when the
 * sync thread asks; orders the host reads from the cloud are saved clean.
 */
class HostOrderDataStore(
    private val dbManager: DataStore,
    private val orderRequest: OrderRemoteSource,
    private val gCache: GCache,
    private val gson: Gson
) : OrderPackRepository {

    /**
     * The orders changed after the given version (an update time), oldest first, at most count of
     * them. Null until the host has read the order history from the cloud once.
     */
    override fun loadOrderList(id: Long, menuId: Int): List<Order>? {
        if (gCache.get(KEY_HISTORY_LOADED) == null) {
            return null
        }
        return rows().filter { it.updateTime > id }.sortedBy { it.updateTime }.take(menuId).map { toOrder(it) }
    }

    override fun syncOrders(ids: List<Long>): Observable<List<OrderPack>> {
        return orderRequest.getOrdersByIds(ids).map { saveReply(it, false) }
    }

    override fun observeOrderPacksPaged(version: Long, value: Int): Observable<ArrayList<Order>> {
        return orderRequest.getOrderHistoryPage(version, value).map { reply ->
            val packs = saveReply(reply, false)
            gCache.put(KEY_HISTORY_LOADED, byteArrayOf(1))
            packs.mapTo(ArrayList()) { it.order }
        }
    }

    override fun getReceiptCount(): Int {
        return gCache.get(KEY_RECEIPT_COUNT)?.let { String(it).toInt() } ?: 0
    }

    /** The packs of the given orders, by server id or, for orders not yet synced, host id. */
    override fun getOrderPacks(ids: List<Long>): List<OrderPack> {
        return rows().filter { ids.contains(it.serverId) || ids.contains(it.hostId) }.map { toPack(it) }
    }

    override fun observeOrderPacks(items: List<OrderPack>, syncTag: Int): Observable<List<OrderPack>> {
        return orderRequest.createOrUpdateOrder(items, syncTag).map { saveReply(it, false) }
    }

    override fun updateOrderPacks(jobs: List<OrderPack>, obj: Int, extra: Boolean): List<OrderPack> {
        setReceiptCount(obj)
        return savePacks(jobs, extra)
    }

    override fun placeOrder(data: Invoice): Observable<InvoicePrintResponse> {
        return orderRequest.updateTaxInvoice(data)
    }

    /** Sends the waiters' dirty orders to the cloud; true when none are left unsent. */
    override fun isSyncing(): Boolean {
        val dirty = rows().filter { it.dirty }.map { toPack(it) }
        if (dirty.isEmpty()) {
            return true
        }
        val reply = orderRequest.createOrUpdateOrderSync(dirty, getReceiptCount())
        if (!reply.isSuccess) {
            return false
        }
        saveReply(reply, false)
        return true
    }

    private fun saveReply(reply: OrderPackResponse, dirty: Boolean): List<OrderPack> {
        reply.receiptCount?.let { setReceiptCount(it) }
        return savePacks(reply.orderPacks ?: emptyList(), dirty)
    }

    private fun savePacks(packs: List<OrderPack>, dirty: Boolean): List<OrderPack> {
        val now = TimeUtils.currentTime()
        var nextHostId = (rows().maxOfOrNull { it.hostId } ?: 0L) + 1
        packs.forEach { pack ->
            val order = pack.order
            val stored = rows().firstOrNull { it.clientId == order.clientId }
            if (order.hostId == 0L) {
                order.hostId = stored?.hostId ?: nextHostId++
            }
            order.updTime = now
            dbManager.putItem(DbOrder().apply {
                clientId = order.clientId
                hostId = order.hostId
                serverId = order.serverId
                enabled = order.enabled
                updateTime = now
                addTime = stored?.addTime ?: now
                this.dirty = dirty
                status = order.status
                uid = order.uid
                clientTime = order.clientTime
                cartCid = order.cartCid
                deviceId = order.deviceId
                orderPack = gson.toJson(pack)
            })
        }
        return packs
    }

    private fun setReceiptCount(count: Int) {
        if (count > getReceiptCount()) {
            gCache.put(KEY_RECEIPT_COUNT, count.toString().toByteArray())
        }
    }

    private fun rows(): List<DbOrder> {
        return dbManager.getSubject(DbOrder::class.java).where(DBHostOrderDao.Properties.Enabled.a(true)).l()
    }

    private fun toPack(row: DbOrder): OrderPack {
        return gson.fromJson(row.orderPack, OrderPack::class.java)
    }

    private fun toOrder(row: DbOrder): Order {
        val pack = toPack(row)
        pack.order.pack = pack
        return pack.order
    }

    companion object {
        private const val KEY_RECEIPT_COUNT = "KEY_HOST_RECEIPT_COUNT"
        private const val KEY_HISTORY_LOADED = "KEY_HOST_ORDER_HISTORY_LOADED"
    }
}
