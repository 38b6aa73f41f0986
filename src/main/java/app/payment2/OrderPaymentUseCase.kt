/*
 * Turns a staging cart into QR data for a dynamic AirPay payment. buildUnpaidOrderObservable first
 * loads the shared createOrderWithOutSaveUsecase with the public fields and fetches the stored
 * order by the cart's clientId. handleUnpaidOrder then reuses, completes or rebuilds that order,
 * and processAirpayPayment asks the store to create a payment for its AirPay entry. stagingCart
 * must be assigned before the task runs.
 */
package app.payment2

import app.cart.CreateOrderWithOutSaveUsecase
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem2
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData
import executor.BackgroundExecutor
import executor.SchedulerProvider
import java.math.BigDecimal
import app.member.model.OrderMemberData
import app.order.OrderCodeService
import app.order2.OrderFactory
import rx.Observable
import app.task.RxTask

/**
 * Prepares the unpaid order of a cart for a dynamic AirPay payment and creates its QR code data.
 */
class OrderPaymentUseCase(
    private val paymentDataStore: OrderCodeService,
    private val createOrderWithOutSaveUsecase: CreateOrderWithOutSaveUsecase,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<QRCodeData>(batchExecutor, postExecutionThread) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var stagingCart: StagingCart
    /**
     * Compared with the stored order's moneyPayable and sent as the payment amount.
     */
    var payableAmount: BigDecimal = BigDecimal.ZERO
    var customerInfo: OrderMemberData? = null
    var clearPreviousPayment: Boolean = false

    override fun createTask(): Observable<QRCodeData?> = buildUnpaidOrderObservable()

    private fun handleUnpaidOrder(order: Order?): Observable<Order?> {
        // the stored unpaid order is reused only while amount, items and member still match
        return if (order != null && payableAmount.compareTo(order.moneyPayable) == 0) {
            val cartItems = OrderFactory.collectCartItems(stagingCart)
            // Throws if collectCartItems returns null.
            val orderItems = cartItems!!.map { OrderItem2(it) }
            // If the items or member differ, a new order is built; if they match but the order has
            // no dynamic AirPay payment, payments are filled in; otherwise the order passes
            // through unchanged.
            if (!order.matchesItems(orderItems, customerInfo?.memberId)) {
                createOrderWithOutSaveUsecase.buildOrder().flatMap { refreshOrderAfterCreate(it) }
            } else {
                if (order.findPayment(OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id) == null) {
                    createOrderWithOutSaveUsecase.fillPayments(order)
                        .flatMap { refreshOrderAfterPay(it) }
                } else {
                    Observable.just(order)
                }
            }
        } else {
            // A missing stored order or a different amount always leads to building a fresh order.
            createOrderWithOutSaveUsecase.buildOrder().flatMap { refreshOrder(it) }
        }
    }

    private fun processAirpayPayment(order: Order?): Observable<QRCodeData?> {
        val payment = order?.findPayment(OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id)
        return if (payment != null) {
            // The result of isValidCode is not used in the chain; only createPayment's Observable
            // is returned.
            if (clearPreviousPayment) {
                paymentDataStore.isValidCode(payment.clientId)
            }
            paymentDataStore.createPayment(
                payment.clientId,
                payableAmount
            )
        } else {
            // An order without a dynamic AirPay payment, or a null order, emits null QR data
            // instead of an error.
            Observable.just(null as QRCodeData?)
        }
    }

    private fun firstOrderOf(orders: List<Order>) = if (orders.isEmpty()) null else orders.first()

    fun buildUnpaidOrderObservable(): Observable<QRCodeData?> {
        // Clearing first stops settings from an earlier run from leaking into this order; the
        // setters must all run before getOrder, because the later build and fill steps read them.
        createOrderWithOutSaveUsecase.clear()
        createOrderWithOutSaveUsecase.setCart(stagingCart)
        createOrderWithOutSaveUsecase.setTaxAmount(BigDecimal.ZERO)
        createOrderWithOutSaveUsecase.setDiscountAmount(payableAmount)
        createOrderWithOutSaveUsecase.setPaymentType(OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC)
        createOrderWithOutSaveUsecase.setSplitPayment(true)
        createOrderWithOutSaveUsecase.setMemberInfo(customerInfo)
        return paymentDataStore.getOrder(stagingCart.clientId)
            .flatMap { handleUnpaidOrder(it) }
            .flatMap { processAirpayPayment(it) }
    }

    private fun refreshOrder(order: Order): Observable<Order?> = updateUnpaidOrders(order)

    private fun refreshOrderAfterCreate(order: Order): Observable<Order?> =
        updateUnpaidOrders(order)

    private fun refreshOrderAfterPay(order: Order): Observable<Order?> = updateUnpaidOrders(order)

    /**
     * Filters the single-element list with the cart's update info; if the filter drops the order,
     * firstOrderOf yields null and no payment is created.
     */
    private fun updateUnpaidOrders(order: Order): Observable<Order?> =
        paymentDataStore.filterOrders(listOf(order), stagingCart.updateInfo()).map { firstOrderOf(it) }

}
