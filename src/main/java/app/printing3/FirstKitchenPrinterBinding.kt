/*
 * Decides whether one printer is the only stored kitchen printer and, if it is, binds menu items
 * to it and saves those bindings. The task emits true only when both saves succeed. setPrinter
 * must be called before the task runs, because createTask reads the field once. bindIfFirstPrinter
 * pairs the first kitchen printer list with the first default (label) printer. addInitialBindings
 * builds the bindings, first from the in-memory grid items and then from the item repository if
 * that yields none. Each rejection emits false, not an error.
 */
package app.printing3

import app.grid.model.GridState
import app.delivery.order.DeliveryOrderRepository
import app.order2.Logger3
import app.printing.repository.PrinterDataStore
import app.task.RxTask
import app.printer.ItemPrinterBinding
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class FirstKitchenPrinterBinding(
    private val printerDataStore: PrinterDataStore,
    private val stagingMenuData: GridState,
    private val itemDataStore: DeliveryOrderRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {
    /**
     * Target printer; if it is null the task emits false without reading any store.
     */
    private var printer: Printer? = null
    fun setPrinter(printer: Printer?) {
        this.printer = printer
    }

    override fun createTask(): Observable<Boolean> {
        return Observable.just(printer)
            .concatMap {
                bindIfFirstPrinter(this, it)
            }
    }

    private fun bindIfFirstPrinter(self: FirstKitchenPrinterBinding, printer: Printer?): Observable<Boolean> {
        return if (printer == null) {
            Observable.just(false)
        } else {
            // Both sources are cut to one emission, so zip pairs exactly one kitchen list with one
            // default printer and then completes.
            Observable.zip(
                self.printerDataStore.allRemote.take(1),
                self.printerDataStore.default.take(1),
                { kitchenPrinters, labelPrinter ->
                    KitchenLabelPrinters(kitchenPrinters, labelPrinter)
                }
            )
                .take(1)
                .concatMap { data ->
                    addInitialBindings(
                        printer,
                        self,
                        data
                    )
                }
        }
    }

    private fun addInitialBindings(
        printer: Printer,
        self: FirstKitchenPrinterBinding,
        pairing: KitchenLabelPrinters?,
    ): Observable<Boolean> {

        val kitchenPrinters = pairing?.kitchenList
        val labelPrinter = pairing?.labelPrinter
        // Only a list of exactly one printer counts as the first kitchen printer. For example, two
        // stored printers, an empty list or a null pairing all go to the else branch and emit
        // false.
        if (kitchenPrinters != null && kitchenPrinters.size == 1) {
            // removeAt takes the entry out of the loaded list itself, which leaves that list empty
            // afterwards.
            val firstPrinter = kitchenPrinters.removeAt(0)

            // The match is by clientId. On a mismatch, nothing is written.
            if (firstPrinter.clientId == printer.clientId) {
                Logger3.info("FirstKitchenPrinter And Initial Binding task begin work for FIRST kitchen printer target: ${printer}")
            } else {
                Logger3.info("FirstKitchenPrinter And Initial Binding task found some error , printer is not the same for db: ${firstPrinter}  target: ${printer}")
                return Observable.just(false)
            }

            // a list of bindings per item
            val itemPrinterList = ArrayList<ItemPrinterBinding>()

            // id of the label printer; items already bound to it get no new binding
            val labelPrinterId = labelPrinter?.clientId

            // An item gets a fresh enabled binding to the target if it has no binding, a disabled
            // binding, or a binding to another printer. With no label printer, every item is
            // rebound. The new binding is also assigned to the in-memory item, which replaces any
            // earlier binding it had.
            stagingMenuData.items?.also { items ->
                items.forEach {
                    if (
                        labelPrinterId == null ||
                        it.printer == null || !it.printer.enabled ||
                        labelPrinterId != it.printer.printerId
                    ) {
                        val binding = ItemPrinterBinding().apply {
                            itemId = it.clientId
                            printerId = printer.clientId
                            enabled = true
                        }
                        itemPrinterList.add(binding)
                        it.printer = binding
                    }
                }
            }

            return Observable.just(itemPrinterList)
                .concatMap { bindings ->
                    if (bindings.isEmpty()) {
                        // This is the fallback when the grid produced no bindings, either because
                        // it has no items or because all are bound to the label printer. The same
                        // rule is applied to the repository's items, but those items are not
                        // updated in memory. The results are added to the same list that was
                        // empty.
                        itemDataStore.allLite
                            .map { itemList ->
                                itemList.forEach { itemLite ->
                                    // skip items already bound to the label printer
                                    if (labelPrinterId == null ||
                                        itemLite.printer == null || !itemLite.printer.enabled ||
                                        labelPrinterId != itemLite.printer.printerId
                                    ) {
                                        itemPrinterList.add(
                                            ItemPrinterBinding().apply {
                                                itemId = itemLite.clientId
                                                printerId = printer.clientId
                                                enabled = true
                                            }
                                        )
                                    }
                                }

                                itemPrinterList
                            }
                    } else {
                        Observable.just(bindings)
                    }
                }
                .concatMap { bindings ->
                    if (bindings.isEmpty()) {
                        Logger3.warn("FirstKitchenPrinter And Initial Binding task Can't update BINDING as items list is empty in cache target: ${printer}")
                        return@concatMap Observable.just(
                            false
                        )
                    }

                    // Bindings are saved first, then the printer with its bindings. Only errors
                    // from the second save become false, so an error from saveBindings reaches the
                    // subscriber. The result is true only when both saves report true.
                    self.printerDataStore.saveBindings(bindings)
                        .concatMap { saved ->

                            self.printerDataStore.saveWithBindings(
                                printer,
                                bindings
                            )
                                .onErrorReturn { false }
                                .map { saved && it }
                        }
                }
        } else {
            Logger3.info("FirstKitchenPrinter NOT the FIRST printer !  no need to add bindings ")
            return Observable.just(false)
        }
    }
}
