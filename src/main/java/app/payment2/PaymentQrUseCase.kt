/*
 * Wraps paymentDataStore.generateQrCode in an RxTask. Callers set the four public fields, and then
 * the task calls generateQrCode with them. fromCallable defers that call, so the fields are read
 * when the Observable is subscribed, not when buildPaymentObservable returns.
 */
package app.payment2

import android.graphics.Bitmap
import com.ixtefen.android.ocha.domain.interactor.order.model.BillImage
import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.order.OrderCodeService
import rx.Observable
import app.task.RxTask

/**
 * Generates a payment QR code image through the payment data store.
 */
class PaymentQrUseCase(
    private val paymentDataStore: OrderCodeService,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<BillImage>(batchExecutor, postExecutionThread) {

    var orderNumber: Int = 0
    var order: BillImage? = null
    var logo: Bitmap? = null
    var referenceNo: String = ""

    override fun createTask(): Observable<BillImage> = buildPaymentObservable()

    fun buildPaymentObservable(): Observable<BillImage> = Observable.fromCallable {
        createPaymentData(this)
    }

    /**
     * Reads the current field values from the use case passed in, which is always this instance.
     */
    private fun createPaymentData(useCase: PaymentQrUseCase) =
        paymentDataStore.generateQrCode(
            useCase.referenceNo,
            useCase.orderNumber,
            useCase.order,
            useCase.logo
        )
}
