/*
 * Keeps orders in the local critical database in step with a host reached through
 * tcpClientProxyService. Saving goes from saveOrder to createOrUpdateSingleOrder to uploadOrders,
 * which reads the next receipt count, sends the order packs to the host and, on success, copies
 * the server's fields into each caller order and stores it. Fetching by shop first asks the host
 * for order ids, then for the full packs by those ids, stores them, moves the stored order version
 * forward and returns them newest first. Print-log lookups load orders from the database, raise
 * payment printing counts, save the orders and post them on the event bus.
 */
package app.cart.slave

import cartdb.DbOrder
import app.converter.CartMapper
import app.converter.CriticalDbManager
import app.converter.DataStore
import app.converter.ModelConverters
import app.core2.LongSettings
import app.order.repository.OrderDataStore
import app.order.repository.OrderRemoteSource
import app.order2.DataVersionKeys
import app.result.OrderPairValue
import com.ixtefen.android.ocha.domain.interactor.order.model.Invoice
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostOrderDao
import com.google.gson.Gson
import base.HostEntity
import app.event.EventBus
import cache.GCache
import presenter.HostConnection
import presenter.OrderView
import printing.PrintJob as PrintLog
import common.Pair
import rx.Observable

/**
 * Every read and write in this class goes through criticalDBManager; dbManager is only handed to
 * OrderDataStore.
 */
class HostOrderRepository(
    private val criticalDBManager: CriticalDbManager,
    private val eventBus: EventBus,
    private val tcpClientProxyService: HostConnection,
    private val gCache: GCache,
    private val gSon: Gson,
    dbManager: DataStore,
    private val orderRequest: OrderRemoteSource
) : OrderDataStore(dbManager, gCache, eventBus, orderRequest, gSon), OrderView {

    override fun saveOrder(order: Order?): Observable<Order?> {
        return createOrUpdateSingleOrder(order)
    }

    /**
     * A null order emits null without contacting the host. A failed upload maps to a null list,
     * which firstOrderOrNull turns into a null order.
     */
    fun createOrUpdateSingleOrder(order: Order?): Observable<Order?> {
        if (order == null) return Observable.just(null)
        return uploadOrders(listOf(order)).map {
            firstOrderOrNull(it)
        }
    }

    /**
     * Each order is pointed back at its own pack before conversion, so the pack is converted with
     * it. Nothing is emitted or posted here.
     */
    override fun showOrders(orderPacks: List<OrderPack>) {
        //we receive all Orders, we only update the orders to db
        val listOrders = emptyList<Order>().toMutableList()
        orderPacks.forEach {
            val orderOrder = it.order
            orderOrder.pack = it
            listOrders.add(orderOrder)
        }
        criticalDBManager.saveAll(
            ModelConverters.convertOrders(
                listOrders,
                false,
                CartMapper.getCartConverter()
            )
        )
    }

    override fun uploadOrders(orders: List<Order>?): Observable<List<Order>?> {
        // Packs are keyed by clientId, so orders that share a clientId (null included) send only
        // the last one's pack. For example, two orders with clientId "a" send one pack.
        val packMap = hashMapOf<String?, OrderPack?>()
        orders?.forEach {
            packMap[it.clientId] = it.pack
        }

        // An empty map means the list was null or empty, so the input is returned unchanged and
        // the host is not called.
        if (packMap.isEmpty()) return Observable.just(orders)

        return peekNextReceiptCount().flatMap { receiptCount ->
            val listOrders = packMap.values.toList()
            tcpClientProxyService.createOrder(listOrders, receiptCount)
                .map { response: OrderPackResponse? ->
                    if (response != null && response.isSuccess && response.orderPacks != null) {
                        clearStatus(response.receiptCount)
                        // orders cannot be null here, because packMap was filled from it. Every
                        // caller order is updated, including duplicates that were dropped from the
                        // upload.
                        orders!!.forEach {
                            copyServerFields(response.orderPacks, it)
                        }
                        updateMemberAccounts(response)
                        return@map orders
                    } else {
                        // Any failure, or a success without packs, yields a null list instead of
                        // an error.
                        return@map null
                    }
                }
        }
    }

    /**
     * The read is deferred until subscription. A stored 0 becomes 1 and a stored 7 stays 7.
     */
    override fun peekNextReceiptCount(): Observable<Int> {
        return Observable.fromCallable {
            val count = getLongValue("DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT").toInt()
            if (count == 0) 1 else count
        }
    }

    /**
     * uuids collects the order ids to load. The map is keyed by the payment id (objectCid) so that
     * updatePrintCounts can match logs to payments; for duplicate ids the last log wins. With null
     * printLogs the query runs with an empty id set.
     */
    override fun getOrdersByFilters(printLogs: List<PrintLog>?): Observable<List<Order>?> {
        val uuids: MutableSet<String?> = HashSet()
        val orderPaymentPrintLogMap: MutableMap<String?, PrintLog> = HashMap()
        if (printLogs != null) {
            for (printLog in printLogs) {
                uuids.add(printLog.objectRefCid)
                orderPaymentPrintLogMap[printLog.objectCid] = printLog
            }
        }
        val query = criticalDBManager.getQueryBuilder(DbOrder::class.java)
        return query
            .where(DBHostOrderDao.Properties.ClientId.`in`(uuids))
            .rx()
            .list()
            .map { orders ->
                updatePrintCounts(
                    orderPaymentPrintLogMap,
                    orders
                )
            }
    }

    override fun getOrdersByShop(version: Long): Observable<List<Order>?> {
        // A version of 0 or below is sent as 0. The requested version, not a value from the
        // response, is what collectOrdersFromPacks stores.
        return tcpClientProxyService.getOrderById(if (version > 0) version else 0)
            .flatMap { response: OrderListResponse? -> fetchMissingHostIds(response) }
            .flatMap { response: OrderPackResponse? ->
                collectOrdersFromPacks(version, response)
            }
    }

    override fun hasPendingOrders(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun getOrdersByIds(ids: List<Long>?): Observable<List<Order>?> {
        return Observable.just(null)
    }

    /**
     * limit is not applied.
     */
    override fun getOrdersByShopAndStatus(version: Long, limit: Int): Observable<List<Order>?> {
        return getOrdersByShop(version)
    }

    /**
     * A payment's printingCount is only ever raised. A payment at 1 with a log at 3 becomes 3,
     * while a payment at 4 with a log at 3 stays 4. All orders are then saved and posted in a Pair
     * whose second value is null.
     */
    private fun updatePrintCounts(
        orderPaymentPrintLogMap: MutableMap<String?, PrintLog>,
        orders: List<DbOrder>?,
    ): MutableList<Order>? {
        if (orders == null) return null
        val listOrders = ModelConverters.convertOrders(
            orders,
            true,
            CartMapper.getCartExtraFeeToDb()
        )

        // An empty result is returned before anything is saved or posted.
        if (listOrders.isNullOrEmpty()) return listOrders

        listOrders.forEach { order ->
            order.pack?.payments?.let {
                // This label returns from the outer order loop, so an order with no payments is
                // skipped.
                if (it.isEmpty()) return@forEach
                it.forEach { payment ->
                    val printLog =
                        orderPaymentPrintLogMap[payment.clientId] ?: return@forEach
                    if (payment.printingCount < printLog.printingCount) {
                        payment.printingCount = printLog.printingCount
                    }
                }
            }
        }
        criticalDBManager.saveAll(
            ModelConverters.convertOrders(
                listOrders,
                true,
                CartMapper.getCartConverter()
            )
        )
        eventBus.post(OrderPairValue(Pair(listOrders, null)))
        return listOrders
    }

    private fun firstOrderOrNull(orders: List<Order>?): Order? {
        return orders?.firstOrNull()
    }

    private fun fetchMissingHostIds(response: OrderListResponse?): Observable<OrderPackResponse?> {
        // A null response or one with no orders makes collectOrdersFromPacks produce an empty
        // list. It still updates the version and calls saveAll.
        if (response == null || response.orders.isNullOrEmpty()) return Observable.just(null)
        response.receiptCount?.let { clearStatus(it) }
        // The map drops duplicate hostIds, and only its keys are sent to the host.
        val hostMap = hashMapOf<Long, HostEntity?>()
        response.orders?.map { hostEntity ->
            hostMap.put(hostEntity.hostId, hostEntity)
        }
        val ids = ArrayList(hostMap.keys)
        if (ids.isNotEmpty()) {
            return tcpClientProxyService.getOrdersByIds(ids)
        }
        return Observable.just(null)
    }

    private fun collectOrdersFromPacks(
        version: Long,
        response: OrderPackResponse?
    ): Observable<MutableList<Order>> {
        val orders = emptyList<Order>().toMutableList()

        response?.orderPacks?.let {
            it.forEach { orderPack ->
                val order = orderPack.order
                order.pack = orderPack
                orders.add(order)
            }
        }
        // The version only moves forward. With 10 stored, a request for 5 keeps 10, while a
        // request for 12 stores 12.
        if (version > LongSettings.loadLong(criticalDBManager, DataVersionKeys.ORDER)) {
            LongSettings.saveLong(criticalDBManager, DataVersionKeys.ORDER, version)
        }
        criticalDBManager.saveAll(
            ModelConverters.convertOrders(
                orders,
                false,
                CartMapper.getCartConverter()
            )
        )
        parsePaymentMethodBodies(orders)
        // The sort is by clientTime, newest first. compareValues ranks null lowest, so orders
        // without a time end up last.
        orders.sortWith { lhs, rhs -> compareValues(rhs.clientTime, lhs.clientTime) }
        return Observable.just(orders)
    }

    private fun copyServerFields(orderPacks: List<OrderPack>?, input: Order) {
        // Only tax invoices that have a taxInvoiceNo are indexed, keyed by the invoice's clientId.
        // Payments are indexed by their own clientId.
        val invoiceBodyHashMap = hashMapOf<String?, Invoice?>()
        val orderPaymentResponseHashMap = hashMapOf<String?, OrderBill?>()

        // Returning here also skips the putItem at the end, so the input is not stored.
        if (orderPacks == null || orderPacks.firstOrNull() == null) return

        var origin: Order? = null
        for (orderPack in orderPacks) {
            val order = orderPack.order
            order.pack = orderPack
            // If several packs match the input's clientId, the last one is used.
            if (order.clientId == input.clientId) {
                origin = orderPack.order
            }
            orderPack.payments?.forEach { orderPayment ->
                val taxInvoice = orderPayment.taxInvoice
                if (taxInvoice != null) {
                    if (taxInvoice.taxInvoiceNo != null) {
                        invoiceBodyHashMap[taxInvoice.clientId] = taxInvoice
                    }
                }
                orderPaymentResponseHashMap[orderPayment.clientId] = orderPayment
            }
        }
        if (origin != null) {
            input.copyFrom(origin)
            // origin.pack was set to its own pack above, so origin.pack.order is origin itself.
            input.serverId = origin.pack.order.serverId
            input.addTime = origin.addTime
            input.updTime = origin.updTime

            val pack = input.pack

            // The times are copied onto both input and input.pack.order, because the pack's order
            // is set separately from input.
            pack.order.addTime = origin.addTime
            pack.order.updTime = origin.updTime

            pack.payments?.forEach {
                it.taxInvoice?.copyFrom(invoiceBodyHashMap[it.taxInvoice?.clientId])
                it.copyPaymentStatus(orderPaymentResponseHashMap[it.clientId])
            }
        }

        // This runs even when no matching server order was found, storing the input as it stands.
        criticalDBManager.putItem(CartMapper.orderToDb(input, false))
    }
}
