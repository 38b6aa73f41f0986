/*
 * Resolves the first stored printer into a PrinterResult and, when bonding is requested, also
 * collects the client ids of the items loaded for that printer. The needBonding flag must be set
 * through setNeedBonding before createTask is called, because createTask captures its value at
 * that moment. Without bonding, the printer, which may be null, is simply placed in the result.
 * With bonding, a null or disabled printer yields a result with the printer set but no client ids.
 * Otherwise the loader is pointed at the printer's clientId, and its items are mapped to ids.
 */
package labelprinter

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.item.model.Item
import app.printing3.KitchenPrinterItemLoader
import printer.PrinterResult
import app.printing.repository.PrintingService
import rx.Observable
import app.task.RxTask

class LabelPrinterUseCase(
        private val printerDataStore: PrintingService,
        private val bondTask: KitchenPrinterItemLoader,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider)
    : RxTask<PrinterResult>(batchExecutor, postExecutionThread) {

    private var needBonding = false

    fun setNeedBonding(needBonding: Boolean) {
        this.needBonding = needBonding
    }

    public override fun createTask(): Observable<PrinterResult> {
        // just captures the flag's current value, so a later setNeedBonding call does not change
        // an observable that was already created.
        return Observable.just(needBonding).concatMap { this.resolvePrinter(it) }
    }

    private fun resolvePrinter(needBinding: Boolean): Observable<PrinterResult> {
        val result = PrinterResult()
        val printerObservable: Observable<Printer?> = printerDataStore.getFirst()
        return if (!needBinding) {
            printerObservable.map { setPrinter(result, it) }
        } else printerObservable.concatMap { bondAndLoad(result, it) }

    }

    private fun bondAndLoad(result: PrinterResult, printer: Printer?): Observable<PrinterResult> {
        if (printer == null)
            return Observable.just(result.also { it.printer = printer })
        if (!printer.enabled)
            return Observable.just(result.also { it.printer = printer })

        result.printer = printer

        // The id is set on the shared loader before load is called.
        bondTask.setKitchenPrinterId(printer.clientId)
        // A load error is turned into a null list, so the result still emits with the printer set
        // and with an empty clientIds list.
        return bondTask.load()
                .onErrorReturn { this.nullOnError(it) }
                .map { collectClientIds(result, it) }
    }

    /**
     * A null list, including one produced by a load error, gives an empty clientIds list rather
     * than null.
     */
    private fun collectClientIds(result: PrinterResult, list: List<Item>?): PrinterResult {
        val cids = mutableListOf<String>()
        list?.forEach {
            cids.add(it.clientId)
        }
        result.clientIds = cids
        return result
    }

    private fun setPrinter(result: PrinterResult, printer: Printer?): PrinterResult {
        result.printer = printer
        return result
    }

    private fun nullOnError(e: Throwable): List<Item>? {
        return null
    }
}
