/*
 * Records that a cart was printed. printCart reads the shop settings once. When printing is
 * limited and a cart is given, it deletes that cart, stores one cart-type print job in printLogs
 * and saves it through createTask. Otherwise the stream emits false and nothing is saved.
 */
package app.provider

import app.net.config.ShopSettings
import app.order2.TimeUtils
import app.task.RxTask
import cart.CartRepository
import app.cart5.CartStateStore
import app.order.OrderRepository
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType
import executor.BackgroundExecutor
import executor.SchedulerProvider
import printing.PrintJob
import printlog.repository.PrintLogRepository
import rx.Observable

class PrintCartUseCase(
    private val printLogDataStore: PrintLogRepository,
    private val cartDataStore: CartRepository,
    private val orderDataStore: OrderRepository,
    private val settingDataStore: CartStateStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {

    /**
     * Must be assigned before createTask runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var printLogs: List<PrintJob>

    private fun printCartLogs(
        cart: Cart?,
        printerId: String,
        settings: ShopSettings?,
    ): Observable<Boolean> {
        // Missing settings, a printTimesLimit of zero or less, or a null cart each end in false
        // without touching any repository.
        if (settings != null && settings.printTimesLimit > 0 && cart != null) {
            cartDataStore.deleteCart(cart.clientId)
            val printJob = PrintJob(cart.clientId, PrintingLogType.PRINTING_LOG_TYPE_CART.id)
            printJob.printTime = TimeUtils.currentTime()
            printJob.printerId = printerId
            // Set before createTask, which reads this field rather than taking the job as an
            // argument.
            printLogs = listOf(printJob)
            return createTask()
        } else {
            return Observable.just(false)
        }
    }

    fun printCart(
        cart: Cart?,
        printerId: String,
    ): Observable<Boolean> {
        return settingDataStore.loadSettings().take(1)
            .flatMap { shopSettings ->
                printCartLogs(cart, printerId, shopSettings)
            }
    }

    override fun createTask(): Observable<Boolean> {
        return printLogDataStore.savePrintLogs(printLogs).take(1)
    }

}
