/*
 * Retries a failed kitchen print batch on each printer that failed last time and reports one
 * merged outcome. createTask feeds batchResult into retryFailedPrinters. When a retry is possible,
 * that method starts one stream per failed printer on the computation scheduler and zips them. The
 * per-printer events are merged into a new KitchenBatchPrintingResultData that lists only the
 * printers that failed again. application must be set before subscription, because printToPrinter
 * passes it to every print call.
 */
package app.printing3

import android.app.Application
import app.callback.FiveStringCallback
import app.callback.PrintingStatsTracker
import app.order2.Logger3
import app.printing2.PrinterJob
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import executor.BackgroundExecutor
import executor.SchedulerProvider
import printing.PrintingService
import rx.Observable
import rx.functions.Func2
import rx.schedulers.Schedulers
import java.io.InputStream

class PrintKitchenCartTask2(
    printService: PrintingService,
    private val statsTracking: FiveStringCallback,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : PrintTask(printService, batchExecutor, postExecutionThread) {
    /**
     * This is assigned only when a retry starts. reportKitchenJob and onRetryError return early
     * while it is still null.
     */
    private var kitchenJobTracker:PrintingStatsTracker? = null
    lateinit var application: Application
    var batchResult: KitchenBatchPrintingResultData? = null
    override fun createTask(): Observable<KitchenBatchPrintingResultData> {
        // batchResult is captured when createTask runs, so assigning it afterwards does not affect
        // an observable that was already built.
        return Observable.just(this.batchResult)
            .concatMap{
                retryFailedPrinters(this,it)
            }
    }

    override fun setRunning(running: Boolean) {
    }

    override fun setJobHandler(sortedJob: Func2<PrinterJob, Printer, InputStream>) {
    }

    override fun printCart(cart: Cart?) {
    }

    override fun printCartPreview(cart: Cart?) {
    }

    override fun cancel() {
    }

    companion object{
        private fun retryFailedPrinters(task:PrintKitchenCartTask2, lastResult: KitchenBatchPrintingResultData?): Observable<KitchenBatchPrintingResultData> {
            // A null result, or one still marked printable, needs no retry and yields a success
            // event with no failed job or printers.
            if (lastResult != null && !lastResult.isPrintable) {
                val job: PrinterJob? = lastResult.failedJob
                val printers: List<Printer>? = lastResult.failedPrinters
                // A retry needs a job with items, at least one failed printer and at least one of
                // the three stored transforms. Otherwise the method logs and reports success.
                return if ((job != null && job.items != null && !job.items.isEmpty()) && printers != null && printers.isNotEmpty()
                    && (lastResult.failedTransform != null || lastResult.failedLabelTransform != null || lastResult.failedByItemTransform != null)
                ) {
                    val printerEvents = ArrayList<Observable<PrinterEvent?>>()
                    // Each retry replaces any earlier tracker and tells it which printers are
                    // being retried.
                    task.kitchenJobTracker = PrintingStatsTracker(task.statsTracking, lastResult.failedTrackingPage)
                    task.kitchenJobTracker!!.setPrinters(printers)
                    for (p in printers) {
                        // Each printer gets its own stream, and its work moves to the computation
                        // scheduler after a placeholder item. This lets the printers be handled
                        // concurrently while zip waits for all of them.
                        val event = Observable.just<String?>("kick-off")
                            .observeOn(Schedulers.computation())
                            .concatMap {
                                printToPrinter(lastResult,p,task, it)
                            }
                        printerEvents.add(event)
                    }
                    // zip waits for one event from every printer stream, and take(1) keeps that
                    // single merged result. Any error ends the stream with onRetryError's return
                    // value.
                    Observable.zip(printerEvents) { responses ->
                        mergePrintResults(lastResult, responses)
                    }
                        .take(1)
                        .doOnNext {
                            reportKitchenJob(task,it)
                        }
                        .onErrorReturn {
                            onRetryError(task,it)
                        }
                } else {
                    Logger3.log("[Printer Log]: [KitchenFailedPrintingRetryTask] can't retry as the KitchenJob is empty or Failed Printer is empty...")
                    val e = PrinterEvent("", PrinterEvent.PrinterState.PRINT_SUCCEED)
                    Observable.just(KitchenBatchPrintingResultData(e, null, null, null))
                }
            } else {
                val e = PrinterEvent("", PrinterEvent.PrinterState.PRINT_SUCCEED)
                return Observable.just(KitchenBatchPrintingResultData(e, null, null, null))
            }
        }

        private fun printToPrinter(
            lastResult: KitchenBatchPrintingResultData,
            p: Printer,
            task:PrintKitchenCartTask2,
            s: String?
        ): Observable<PrinterEvent?>? {
            val filteredPrintJob: PrinterJob? = lastResult.failedJob!!.filterFor(p)
            var print: Observable<PrinterEvent?>? = null
            // When filterFor returns null, the printer has nothing in this job. The null event
            // skips normalization, and mergePrintResults then counts this printer as neither a
            // success nor a failure.
            if (filteredPrintJob == null) {
                Logger3.log("[Printer Log]: PrintKitchenCartTask: printer @" + p.name + " No Need to printing for this job ! ")
                return Observable.just<PrinterEvent?>(null)
            } else if (p.isKitchenPrinter && lastResult.failedLabelTransform != null) {
                val items: List<InputStream> = lastResult.failedLabelTransform!!.call(filteredPrintJob, p) as List<InputStream>
                print = task.printLabels(task.application, p, items)
            } else if ((filteredPrintJob!!.cartRules.isAddedItemJob || filteredPrintJob.cartRules.isRemovedItemJob)
                && p.isKitchenCategory && lastResult.failedByItemTransform != null
            ) {
                val items: List<InputStream> =
                    lastResult.failedByItemTransform!!.call(filteredPrintJob, p) as List<InputStream>
                print = task.printLabels(task.application, p, items)
            } else {
                val data = lastResult.failedTransform?.call(filteredPrintJob, p)
                print = task.printer.printStream(task.application, p, data)
            }
            // Errors become a failure event for this printer instead of failing the whole zip. map
            // then stamps the printer's clientId onto each event.
            return print!!
                .onErrorReturn {
                    toFailedEvent(
                        p,
                        it
                    )
                }
                .map {
                    normalizePrinterEvent(
                        p,
                        it
                    )
                }
        }

        private fun normalizePrinterEvent(p: Printer, event: PrinterEvent?): PrinterEvent {
            // A null event is logged with status -1 and replaced by a failure event for this
            // printer.
            val status = if (event == null) -1 else event.state
            Logger3.log("[Printer Log]: PrintKitchenCartTask: printerEvent @" + p.name + "  status->" + status)
            return if (event != null) {
                event!!.clientId = p.clientId
                event
            } else {
                PrinterEvent(p.clientId, PrinterEvent.PrinterState.PRINT_FAILED)
            }
        }

        private fun toFailedEvent(p: Printer, t: Throwable): PrinterEvent {
            return PrinterEvent(
                p.clientId,
                PrinterEvent.PrinterState.PRINT_FAILED
            )
        }

        private fun mergePrintResults(
            lastResult: KitchenBatchPrintingResultData,
            responses: Array<out Any?>
        ): KitchenBatchPrintingResultData {
            val failedIds: MutableList<String?> = ArrayList<String?>()
            var lastNotSuccessEvent: PrinterEvent? = null
            var lastSkipEvent: PrinterEvent? = null
            // Success events are remembered as lastSkipEvent. Any other non-null event records its
            // clientId as failed. Null responses are ignored.
            for (objEvent in responses) {
                val event = objEvent as PrinterEvent?
                if (event != null && event!!.state == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    Logger3.log("[Printer Log]: PrintKitchenCartTask: Printer success print out it's kitchen job... " + event!!.clientId)
                    lastSkipEvent = event
                } else if (event != null) {
                    failedIds.add(event!!.clientId)
                    lastNotSuccessEvent = event
                }
            }
            val mergedEvent: PrinterEvent
            // With no failures, the result carries the last success event, or a success event for
            // the first failed printer, and no failed job or printers.
            if (failedIds.isEmpty()) {
                if (lastSkipEvent != null) {
                    mergedEvent = lastSkipEvent
                } else {
                    mergedEvent = PrinterEvent(lastResult.failedPrinters!![0].clientId, PrinterEvent.PrinterState.PRINT_SUCCEED)
                }
                return KitchenBatchPrintingResultData(mergedEvent, null, null, null)
            } else {
                val newFailedPrinters = ArrayList<Printer>()
                // Failed printers are rebuilt by matching clientIds against the job's items, not
                // against lastResult.failedPrinters. For example, failedIds [k2] keeps only the
                // items whose clientId is k2.
                for (p2 in lastResult.failedJob!!.items) {
                    if (failedIds!!.contains(p2.clientId)) {
                        newFailedPrinters.add(p2)
                    }
                }
                // The merged event is the last failure seen. The job, transforms and tracking page
                // are carried over, so the new result holds everything retryFailedPrinters reads
                // for another attempt.
                mergedEvent =
                    if (lastNotSuccessEvent != null) lastNotSuccessEvent else PrinterEvent(
                        lastResult.failedPrinters!![0].clientId,
                        PrinterEvent.PrinterState.PRINT_FAILED
                    )
                return KitchenBatchPrintingResultData(
                    mergedEvent,
                    lastResult.failedJob,
                    newFailedPrinters,
                    lastResult.failedTransform,
                    lastResult.failedLabelTransform,
                    lastResult.failedByItemTransform,
                    lastResult.failedTrackingPage
                )
            }
        }

        private fun reportKitchenJob(
            task: PrintKitchenCartTask2,
            event: KitchenBatchPrintingResultData
        ) {
            if (null == task.kitchenJobTracker) {
                return
            }
            task.kitchenJobTracker!!.reportPrintResults(event)
        }

        private fun onRetryError(
            task: PrintKitchenCartTask2,
            throwable: Throwable
        ): KitchenBatchPrintingResultData? {
            if (null == task.kitchenJobTracker) {
                return null
            }
            // The tracker is told a failure is coming, and the method returns null whether or not
            // a tracker exists.
            task.kitchenJobTracker!!.reportUpcomingFailure()
            return null
        }
    }
}
