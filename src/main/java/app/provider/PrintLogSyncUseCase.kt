/*
 * Checks stored print jobs against the cart and order repositories once the shop settings allow
 * limited printing. createTask reads the first settings emission and sorts printLogs into cart
 * jobs and order-payment jobs. It then queries both repositories together, and the combined result
 * ignores their replies. False comes back when printing is not limited. printLogs must be assigned
 * before createTask runs.
 */
package app.provider

import app.net.config.ShopSettings
import app.task.RxTask
import cart.CartRepository
import app.cart5.CartStateStore
import app.order.OrderRepository
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType
import executor.BackgroundExecutor
import executor.SchedulerProvider
import printing.PrintJob
import rx.Observable

class PrintLogSyncUseCase(
    private val cartDataStore: CartRepository,
    private val orderDataStore: OrderRepository,
    private val settingDataStore: CartStateStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {

    lateinit var printLogs: List<PrintJob>

    private fun checkPrintLogs(settings: ShopSettings?): Observable<Boolean?> {
        if (settings != null && settings.printTimesLimit > 0) {
            val cartLogs = ArrayList<PrintJob>()
            val orderLogs = ArrayList<PrintJob>()
            if (printLogs != null) {
                // A job whose objectType is neither the cart id nor the order-payment id lands in
                // neither list, so it is sent nowhere.
                for (printJob in printLogs) {
                    if (printJob.objectType == PrintingLogType.PRINTING_LOG_TYPE_CART.id) {
                        cartLogs.add(printJob)
                    } else if (printJob.objectType == PrintingLogType.PRINTING_LOG_TYPE_ORDER_PAYMENT.id) {
                        orderLogs.add(printJob)
                    }

                }
            }
            // zip emits only after both sources emit. If either completes without a value, no
            // result is produced.
            return Observable.zip(
                cartDataStore.isPromotionValid(cartLogs).take(1),
                orderDataStore.getOrdersByFilters(orderLogs).take(1)
            ) { b, list -> combineResults(b, list) }
                .take(1)
        } else {
            return Observable.just(false)
        }

    }

    /**
     * Both arguments are ignored, so the outcome does not depend on what the repositories return.
     */
    private fun combineResults(
        b: Boolean?,
        list: List<*>?,
    ): Boolean {
        return true
    }


    public override fun createTask(): Observable<Boolean> {
        return settingDataStore.loadSettings().take(1)
            .flatMap { shopSettings ->
                checkPrintLogs(shopSettings)
            }
    }


}
