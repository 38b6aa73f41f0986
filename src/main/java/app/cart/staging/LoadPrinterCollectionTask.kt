/*
 * Gathers kitchen, cashier and label printer state into one PrinterCollection. createTask combines
 * the three child task streams with combineLatest, so nothing is emitted until each stream has
 * produced a value. After that, every new value from any of them yields a fresh collection.
 * buildPrinterCollection keeps the first connected kitchen printer, passes the cashier config
 * through unchanged, and keeps the label printer only when it is enabled and connected.
 */
package app.cart.staging

import app.task.RxTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import executor.BackgroundExecutor
import executor.SchedulerProvider
import labelprinter.CashierPrinterTask
import labelprinter.KitchenPrintersTask
import labelprinter.LabelPrinterUseCase
import printer.PrinterConfig
import printer.PrinterResult
import rx.Observable
import rx.functions.Func1

class LoadPrinterCollectionTask(
    private val kitchenPrinterTask: KitchenPrintersTask,
    private val cashierPrinterTask: CashierPrinterTask,
    private val loadLabelPrinterInfoTask: LabelPrinterUseCase,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<PrinterCollection>(batchExecutor, postExecutionThread) {
    private var labelInfoPending = false
    private var bondingEnabled = false
    override fun createTask(): Observable<PrinterCollection> {
        prepare()
        return Observable.combineLatest<List<Printer>, PrinterConfig, PrinterResult, PrinterCollection>(
            kitchenPrinterTask.createTask(),
            run {
                cashierPrinterTask.setRefresh(true)
                cashierPrinterTask.createTask()
            },
            run {
                loadLabelPrinterInfoTask.setNeedBonding(false)
                loadLabelPrinterInfoTask.setNeedBonding(bondingEnabled)
                (if (labelInfoPending) loadLabelPrinterInfoTask.createTask()
                    .onErrorReturn(Func1 {
                        // A label task error becomes a null result, so the combined stream keeps
                        // emitting with labelResult null instead of terminating.
                        fallbackLabelInfo(
                            it
                        )
                    })
                else loadLabelPrinterInfoTask.createTask().take(1)
                    .onErrorReturn(Func1 {
                        // In this branch only the first label result is used, so later label
                        // updates no longer rebuild the collection.
                        fallbackLabelInfoOnce(
                            it
                        )
                    }))
            }
        ) { t, t2, t3 ->
            buildPrinterCollection(t, t2, t3)
        }
    }

    companion object {
        private fun buildPrinterCollection(
            list: List<Printer?>?,
            ocConfig: PrinterConfig?,
            labelResult: PrinterResult?
        ): PrinterCollection {
            var kitchen: Printer? = null
            var label: ArrayList<String>? = null
            if (list != null) {
                // The first printer whose status equals the connected id wins, and null entries
                // are skipped. For example, [A disconnected, B connected, C connected] gives B.
                for (printer in list) {
                    if (printer != null && printer!!.printerState?.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id
                    ) {
                        kitchen = printer
                        break
                    }
                }
            }
            // This is true only when printerState.enabled is true and the status is connected. A
            // null result, printer or state gives false.
            val label_info_ready: Boolean = if (labelResult?.printer?.printerState?.enabled == true) {
                labelResult.printer?.printerState?.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id
            } else {
                false
            }
            val labelPrinter = if (label_info_ready) labelResult!!.printer else null
            // The bonding list is taken from any non-null label result, even when the label
            // printer itself is left out.
            if (labelResult != null) {
                label = labelResult.bonding
            }
            return PrinterCollection(kitchen, ocConfig, labelPrinter, label)
        }

        private fun fallbackLabelInfoOnce(e: Throwable?): PrinterResult? {
            return null
        }

        private fun fallbackLabelInfo(it: Throwable?): PrinterResult? {
            return null
        }
    }
}
