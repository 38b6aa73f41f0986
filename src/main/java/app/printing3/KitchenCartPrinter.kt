/*
 * Sends a kitchen print job to the printers in the job's item list and reports which printers
 * failed, so the caller can retry them. executePrinting sends a fresh task to a run over all
 * printers and a retried task to a run over only its recorded failed printers. Each run zips one
 * event per printer and yields null when nothing failed, or the same task with its retry state
 * updated. For each printer, the job is filtered, turned into input streams by one of three
 * injected factories and printed through PrintingService. Multi-stream output goes through a
 * single-thread scheduler shared by every instance.
 */
package app.printing3

import android.content.Context
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import printing.PrinterDriverUtil
import printing.PrintingService
import app.printing2.PrinterJob
import rx.Observable
import rx.functions.Func2
import app.scheduler.SchedulerProvider
import app.order2.Logger3
import java.io.InputStream
import java.util.concurrent.Executors

class KitchenCartPrinter(
    private val context: Context,
    private val printerDriver: Int,
    private val enabled: Boolean,
    private val printingService: PrintingService,
    private val singleStreamFactory: Func2<PrinterJob, Printer, InputStream?>?,
    private val multiStreamFactory: Func2<PrinterJob, Printer, List<InputStream>?>?,
    private val labelStreamFactory: Func2<PrinterJob, Printer, List<InputStream>?>?
) {

    /**
     * Builds one event stream per printer in job.items and folds all of their events with
     * collectFreshResults.
     */
    private fun executeFreshTask(source: HostPrintingTask): Observable<HostPrintingTask?> {
        val job = source.job
        val list = job.items
        if (!list.isNullOrEmpty()) {
            // Wrapping printToPrinter in concatMap over one trigger value delays each printer's
            // work, including the stream factory calls, until zip subscribes.
            val obs: MutableList<Observable<PrinterEvent?>> = list.mapTo(mutableListOf()) { printer ->
                Observable.just("kick-off").concatMap { printToPrinter(printer, this, job, it) }
            }

            // zip waits for one event from every printer before collectFreshResults runs, and
            // take(1) keeps only that first combined result.
            return Observable.zip(obs) { events ->
                collectFreshResults(job, source, events)
            }.take(1)
        } else {
            val cart = job.cart
            Logger3.info(
                "[Printer Log]: [HostZenleLin] FRESH JOB: no need to print this job as printer list is null... task: ${job.label} - cart:  ${cart?.clientId}"
            )
            // A null result is the same signal as full success: there is nothing to retry.
            return Observable.just(null)
        }
    }

    /**
     * Falls back to a full fresh run when no failed printers are recorded, since there would be
     * nothing to reprint. Otherwise only the recorded failed printers are printed again.
     */
    private fun retryFailedTask(source: HostPrintingTask): Observable<HostPrintingTask?> {
        val job = source.job
        val items = job.items
        return if (items.isNullOrEmpty()) {
            Logger3.info(
                "[Printer Log]: [HostZenleLin] Failed JOB: no need to print this failed job as printer list is null... task: ${job.label} - cart:  ${job.cart?.clientId}"
            )
            Observable.just(null)
        } else if (source.isFresh() || source.failedPrinters.isNullOrEmpty()) {
            Logger3.debug("[Printer Log]: [HostZenleLin] retryFailedTask but found it is a fresh task?")
            executeFreshTask(source)
        } else {
            // The task reaches retryFailedPrinters both as source and, through just/concatMap, as
            // task, so both parameters hold the same object.
            Observable.just(source).concatMap { retryFailedPrinters(this, source, it) }

        }

    }

    private fun retryFailedPrinters(
        outer: KitchenCartPrinter,
        source: HostPrintingTask,
        task: HostPrintingTask
    ): Observable<HostPrintingTask?> {
        val printers = task.failedPrinters
        if (!printers.isNullOrEmpty()) {
            val list = mutableListOf<Observable<PrinterEvent?>?>()

            printers.mapTo(list) { each ->
                Observable.just("kick-off").concatMap { printFailedPrinter(task, each, outer, it) }
            }

            // The failure ids are matched back against the job's full printer list in
            // collectRetryResults, so the new failure list follows that list's order.
            return Observable.zip(list) {
                collectRetryResults(task, source, it)
            }.take(1)
        } else {
            Logger3.debug("[Printer Log]: [HostZenleLin] There are no failed printers, No need to retry!")
            return Observable.just(null)
        }
    }

    /**
     * Public entry point. It emits null when the task is null, has no printers or printed without
     * failures. Otherwise it emits the task with retryCount raised and failedPrinters replaced.
     */
    fun executePrinting(task: HostPrintingTask?): Observable<HostPrintingTask?> {

        return if (task == null) {
            Logger3.warn("[Printer Log]: [HostZenleLin] executePrinting just return null because KitchenCartJob is null!")
            Observable.just(null)
        } else {
            if (task.isFresh()) {
                Logger3.debug("[Printer Log]: [HostZenleLin] execute printing fresh task...")
                executeFreshTask(task)
            } else {
                Logger3.debug("[Printer Log]: [HostZenleLin] execute printing failed task...retryCount = ${task.retryCount}")
                retryFailedTask(task)
            }
        }
    }

    /**
     * True when PrinterDriverUtil accepts the driver code given to this printer. Only Star-brand
     * printers are checked against it.
     */
    private fun hasValidDriver(): Boolean {
        return PrinterDriverUtil.isDriverSupported(printerDriver)
    }

    companion object {

        /**
         * Null events, such as skipped printers or empty stream lists, count as neither success
         * nor failure. A run where every event is null therefore still returns null, and the task
         * is treated as done.
         */
        private fun collectRetryResults(
            source: HostPrintingTask,
            task: HostPrintingTask,
            it: Array<Any>
        ): HostPrintingTask? {
            val failedIds = mutableListOf<String>()
            var successEvent: PrinterEvent? = null
            for (item in it) {
                val printerEvent = item as PrinterEvent?
                if (printerEvent != null && printerEvent.state == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    successEvent = printerEvent
                    Logger3.info("[Printer Log]: [HostZenleLin] PrintKitchenCartTask: Printer success print out it's kitchen job... " + printerEvent.clientId)
                } else {
                    printerEvent?.let { failedIds.add(it.clientId) }
                }
            }

            if (failedIds.isEmpty()) {
                if (successEvent == null) {
                    Logger3.info("[Printer Log]: [HostZenleLin] PrintKitchenCartTask: Printing weak & fake success print out but all kitchen job return NULL... ")
                }

                return null
            } else {
                val failedPrinters = arrayListOf<Printer>()
                // Failed ids are mapped back to Printer objects from the full job list, so an id
                // absent from job.items is dropped. Example: items [A, B, C] and failedPrinters
                // [B, C] are retried, B succeeds and C fails, giving failedPrinters [C] and
                // retryCount one higher.
                source.job.items.orEmpty().forEach { printer ->
                    if (failedIds.contains(printer.clientId)) {
                        failedPrinters.add(printer)
                    }
                }
                // recordRetry changes the task in place, and the caller gets the same instance
                // back.
                task.recordRetry(failedPrinters)
                return task
            }

        }

        private fun printFailedPrinter(
            task: HostPrintingTask,
            printer: Printer,
            outer: KitchenCartPrinter,
            it: String?
        ): Observable<PrinterEvent?> {
            // Prints one previously failed printer. The branch choice follows printToPrinter,
            // except that no Star driver check is made and a null cartRules sends kitchen-category
            // printers to the label factory.
            val job = task.job.filterFor(printer)
            return if (job == null) {
                Logger3.info("[Printer Log]: [HostZenleLin] PrintKitchenCartTask: printer @" + printer.name + " No Need to printing for this null job ! ")
                Observable.just(null)
            } else {
                val outputs = outer.multiStreamFactory
                val arrayList = outer.labelStreamFactory
                val singleStreamFactory = outer.singleStreamFactory
                // Kitchen printers with a multi-stream factory take priority over the category
                // check.
                val obs = if (printer.isKitchenPrinter() && outputs != null) {
                    val requests = outputs.call(job, printer)
                    outer.printAllStreams(printer, requests)
                } else if (printer.isKitchenCategory() && arrayList != null) {
                    val rules = job.cartRules
                    // Only a cart rule with no label items and printAsLabel off sends a
                    // kitchen-category printer to the single-stream factory.
                    if (rules != null && !rules.hasLabelItems() && !rules.printAsLabel) {
                        outer.printingService.printInputStream(outer.context, printer, singleStreamFactory?.call(job, printer))
                    } else {
                        val inputs = arrayList.call(job, printer)
                        outer.printAllStreams(printer, inputs)
                    }
                } else {
                    outer.printingService.printInputStream(outer.context, printer, singleStreamFactory?.call(job, printer))
                }
                // Any error from the print stream becomes a PRINT_FAILED event for this printer,
                // so one failing printer does not end the zip for the others.
                obs.onErrorReturn { failedPrinterEvent(printer, it) }
                    .map {
                        logAndTagEvent(printer, it)
                    }
            }
        }

        /**
         * The throwable is not stored; only the printer's clientId and the failed state reach the
         * collector.
         */
        private fun failedPrinterEvent(
            printer: Printer,
            throwable: Throwable?
        ): PrinterEvent {
            return PrinterEvent(
                printer.clientId,
                PrinterEvent.PrinterState.PRINT_FAILED
            )
        }

        private fun logAndTagEvent(
            printer: Printer,
            printerEvent: PrinterEvent?
        ): PrinterEvent? {
            Logger3.info(
                "[Printer Log]: [HostZenleLin] PrintKitchenCartTask: printerEvent @${printer.name}  status->${printerEvent?.state ?: -1}"
            )
            // Overwrites clientId with this printer's id, which is what the collectors match
            // against job.items, whatever id the event carried before.
            return printerEvent?.apply {
                clientId = printer.clientId
            }
        }

        /**
         * Same folding as collectRetryResults, but over job.items of a fresh run. Example:
         * printers A and B, where A succeeds and B's stream errors, gives failedIds [B],
         * failedPrinters [B] and retryCount going from 0 to 1, so the task is no longer fresh.
         */
        private fun collectFreshResults(
            job: PrinterJob,
            task: HostPrintingTask,
            it: Array<Any>
        ): HostPrintingTask? {
            val failedIds = mutableListOf<String>()
            var successEvent: PrinterEvent? = null
            for (item in it) {
                val printerEvent = item as PrinterEvent?
                if (printerEvent != null && printerEvent.state == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    successEvent = printerEvent
                    Logger3.info("[Printer Log]: [HostZenleLin] PrintKitchenCartTask: Printer success print out it's kitchen job... " + printerEvent.clientId)
                } else {
                    printerEvent?.let { failedIds.add(it.clientId) }
                }
            }

            if (failedIds.isEmpty()) {
                if (successEvent == null) {
                    Logger3.info("[Printer Log]: [HostZenleLin] PrintKitchenCartTask: Printing weak & fake success print out but all kitchen job return NULL... ")
                }

                return null
            } else {
                val failedPrinters = arrayListOf<Printer>()
                job.items.orEmpty().forEach { printer ->
                    if (failedIds.contains(printer.clientId)) {
                        failedPrinters.add(printer)
                    }
                }
                task.recordRetry(failedPrinters)
                return task
            }
        }

        /**
         * Failure event for printToPrinter, built the same way as failedPrinterEvent, with the
         * throwable not kept.
         */
        private fun printFailureEvent(
            printer: Printer,
            throwable: Throwable?
        ): PrinterEvent {
            return PrinterEvent(
                printer.clientId,
                PrinterEvent.PrinterState.PRINT_FAILED
            )
        }


        /**
         * Variant of logAndTagEvent at debug level that also logs the job description. A null
         * event logs status -1 and stays null.
         */
        private fun logPrintResult(
            printer: Printer,
            info: String,
            printerEvent: PrinterEvent?
        ): PrinterEvent? {
            Logger3.debug(
                "[Printer Log]: [HostZenleLin] PrintKitchenCartTask: printerEvent @${printer.name}  status->${printerEvent?.state ?: -1} info: $info"
            )
            return printerEvent?.apply {
                clientId = printer.clientId
            }
        }

        private fun labelFailureEvent(
            printer: Printer,
            throwable: Throwable?
        ): PrinterEvent {
            return PrinterEvent(
                printer.clientId,
                PrinterEvent.PrinterState.PRINT_FAILED
            )
        }

        /**
         * Turns a missing or non-success event into an error, which stops the concat chain in
         * printAllStreams so that later streams for the same printer are not printed.
         */
        private fun requireLabelSuccess(
            printer: Printer,
            printerEvent: PrinterEvent?
        ): Observable<PrinterEvent> {
            return if (printerEvent == null || printerEvent.state != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                Observable.error(RuntimeException("Failed to print out with label printer ... $printer"))
            } else Observable.just(printerEvent)
        }

        private fun printLabelStream(
            outer: KitchenCartPrinter,
            printer: Printer,
            it: InputStream
        ): Observable<PrinterEvent> {
            // Each stream gets its own printInputStream call, and its result must pass
            // requireLabelSuccess before the next stream starts.
            return outer.printingService.printInputStream(outer.context, printer, it)
                .concatMap {
                    requireLabelSuccess(printer, it)
                }

        }

        /**
         * A single-thread executor held in the companion object, so stream steps from every
         * KitchenCartPrinter instance and every printer are delivered on that one thread.
         */
        private val scheduler = SchedulerProvider.newThreadScheduler(Executors.newSingleThreadExecutor())
    }

    /**
     * Prints a list of streams for one printer in order and reports one event: the last event
     * after all streams, or PRINT_FAILED at the first failing stream. A null or empty list yields
     * a null event, which the collectors ignore.
     */
    private fun printAllStreams(printer: Printer, requests: List<InputStream>?): Observable<PrinterEvent?> {
        return if (!requests.isNullOrEmpty()) {
            // The seed success event only starts the concat chain on the shared scheduler, and
            // last() then reports whatever event comes last.
            var result = Observable
                .just(
                    PrinterEvent(
                        "",
                        PrinterEvent.PrinterState.PRINT_SUCCEED
                    )
                )
                .let { cur ->
                    cur.observeOn(scheduler)
                }

            // concatWith subscribes to each stream only after the previous one completes, so the
            // streams print strictly in list order.
            for (next in requests) {
                result = result.concatWith(
                    Observable.just(next)
                        .let { cur ->
                            cur.observeOn(scheduler)
                        }.concatMap {
                            printLabelStream(this, printer, it)
                        }
                )
            }
            // An error anywhere in the chain reaches last(), and onErrorReturn turns it into a
            // PRINT_FAILED event for this printer.
            result.last().onErrorReturn(
                { throwable: Throwable? -> labelFailureEvent(printer, throwable) }
            )

        } else {
            Logger3.info("[Printer Log]: [HostZenleLin] PrintKitchenCartTask:  LABEL PRINTER can't print out empty InputStream list... ")
            Observable.just(null)
        }
    }

    /**
     * Prints one printer for a fresh run. A Star-brand printer is skipped with a null event when
     * the configured driver is unsupported, and is switched to the configured driver when that
     * driver is supported.
     */
    private fun printToPrinter(
        printer: Printer,
        outer: KitchenCartPrinter,
        job: PrinterJob,
        it: String?
    ): Observable<PrinterEvent?> {
        if (printer.isStarBrand() && !outer.hasValidDriver()) {
            return Observable.just(null)
        }

        if (printer.isStarBrand() && outer.hasValidDriver() && printer.printerDriver != outer.printerDriver) {
            // This changes the Printer object taken from job.items itself, so the new driver is
            // visible to anything holding that same object.
            printer.printerDriver = outer.printerDriver
        }


        val job = job.filterFor(printer)
        return if (job == null) {
            Logger3.info("[Printer Log]: [HostZenleLin] PrintKitchenCartTask: printer @" + printer.name + " No Need to printing for this NULL job ! ")
            Observable.just(null)
        } else {
            val info = job.describe()
            val outputs = outer.multiStreamFactory
            val arrayList = outer.labelStreamFactory
            val singleStreamFactory = outer.singleStreamFactory
            val obs = if (printer.isKitchenPrinter() && outputs != null) {
                val requests = outputs.call(job, printer)
                outer.printAllStreams(printer, requests)
            } else {
                val rule = job.cartRules
                // Label output needs all three: a label rule on the cart (printAsLabel or label
                // items), a kitchen-category printer and a label factory. Otherwise a single
                // stream is printed, and printInputStream gets null if singleStreamFactory is
                // absent.
                if ((rule.printAsLabel || rule.hasLabelItems()) && printer.isKitchenCategory() && arrayList != null) {
                    val inputs = arrayList.call(job, printer)
                    outer.printAllStreams(printer, inputs)
                } else {
                    outer.printingService.printInputStream(outer.context, printer, singleStreamFactory?.call(job, printer))
                }
            }
            // Errors become PRINT_FAILED events here too, keeping the zip in executeFreshTask
            // running for the other printers.
            obs.onErrorReturn { printFailureEvent(printer, it) }
                .map { logPrintResult(printer, info, it) }
        }
    }
}
