/*
 * Handles a printer that has been turned off by removing it from the items that print to it. If
 * the printer set with setPrinter is disabled, every grid item whose printerId equals that
 * printer's clientId loses its printer. The printer's stored binding records are then loaded and
 * marked disabled. In both branches the result comes from saveWithBindings. A null or enabled
 * printer emits false and changes nothing.
 */
package app.printing3

import app.grid.model.GridState
import app.printer.ItemPrinterBinding as ItemPrinter
import app.printing.repository.PrintingService
import app.task.RxTask
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

/**
 * Unbinds a disabled printer from its items.
 */
class PrinterDisabler(
  private val printerDataStore: PrintingService,
  private val stagingMenuData: GridState,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {

  private var printer: Printer? = null

  override fun createTask(): Observable<Boolean> {
    return Observable.just(printer).concatMap {
      disablePrinter(it)
    }
  }

  private fun disablePrinter(printer: Printer?): Observable<Boolean> {
    return if (printer != null && !printer.enabled) { // the printer is disabled
      stagingMenuData.items?.forEach { item ->
        // review item printer binding
        val pp = item.printer
        // Only bindings to this printer are cleared; other items keep their printer.
        item.printer = if (pp != null && pp.printerId == printer.clientId) null else pp
      }

      // load the item bindings of this printer
      printerDataStore.getBindings(printer.clientId).onErrorReturn { null }.concatMap {
        unbindPrinterItems(printer, it)
      }

    } else { // nothing to do
      Observable.just(false)
    }
  }

  private fun unbindPrinterItems(printer: Printer, list: List<ItemPrinter>?): Observable<Boolean> {
    return if (list != null && list.isNotEmpty()) {
      list.forEach {
        // Mutates the loaded records, so saveBindings stores them as disabled.
        it.enabled = false
      }

      printerDataStore.saveBindings(list).concatMap {
        deletePrinterFromServer(printer, list, it)
      }
    } else {
      // With no bindings, testConnection only sequences the final save; the Boolean it emits is
      // passed on but not read.
      printerDataStore.testConnection(printer).concatMap {
        deletePrinterFromServer(printer, list, it)
      }
    }
  }

  private fun deletePrinterFromServer(printer: Printer, list: List<ItemPrinter>?, it: Boolean) = printerDataStore.saveWithBindings(printer, list)

  fun setPrinter(printer: Printer?) {
    this.printer = printer
  }
}
