/*
 * Builds a kitchen print job for the current cart and sends it over a host connection. It emits a
 * success result, or an error if the host refuses the job. createTask settles the cart, and for an
 * existing cart a saved copy to diff against. It hands both to the printer-bindings loader, then
 * zips the loader's first result with the first settings emission into buildPrintJob. The job then
 * passes through applyQueueNumbers and sendToKitchenHost, and a null at any step means nothing is
 * printed. printCart, printCartPreview and setRunning set state that createTask reads, so they
 * must be called before the task runs.
 */
package app.printing3

import app.cart5.CartStateStore
import app.net.config.ShopSettings
import app.order.OrderRepository
import app.order2.Logger3
import app.order2.OrderFactory
import app.order2.StringUtils
import app.printing3.ItemPrinterBinding as KitchenPrinterBindings
import app.printing3.PrinterBindingsTask as CartKitchenPrinterLoader
import app.printing2.PrinterJob
import cartdiff.CartChangeChecker
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import executor.BackgroundExecutor
import executor.SchedulerProvider
import tracking.TrackingPage
import java.io.InputStream
import printing.PrintingService
import presenter.HostConnection
import rx.Observable
import rx.functions.Func2

/**
 * Sends a kitchen print job for the cart, or for its diff against the saved cart, to the host.
 * The active shop settings are loaded when the task starts.
 */
class KitchenPrintingUseCase(
    printingService: PrintingService,
    private val tcpClientProxyService: HostConnection,
    private val stagingCart: StagingCart?,
    private val mOrderDataStore: OrderRepository,
    private val mSettingDataStore: CartStateStore,
    private val mPrinterBindingsTask: CartKitchenPrinterLoader,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : PrintTask(
    printingService,
    batchExecutor,
    postExecutionThread
) {
    /**
     * When queue numbers are on, a non-empty label is used as the queue id, repeated queueCount
     * times. Otherwise the ids are derived from the order count.
     */
    private var queueLabel: String? = null
    private var printQueueNumbers = false
    private var queueCount = 1
    /**
     * isReprint can be true only when this flag and the by-item shop setting are both on.
     */
    private var byItemPrinting = true

    private var trackingPage: TrackingPage? = null

    /**
     * Cart to print; built from the staging cart when not set.
     */
    private var cart: Cart? = null

    /**
     * Saved cart; when set only the diff against it is printed.
     */
    private var savedCart: Cart? = null

    override fun createTask(): Observable<KitchenBatchPrintingResultData?> {
        Logger3.debug("[Printer Log]: [Slave] Print to kitchen start...")
        // A cart given through printCart is used as is, and the staging cart is ignored. If both
        // are null the cart stays null, and buildPrintJob then throws on its non-null assertion.
        if (cart == null) {
            cart = stagingCart?.let { staging ->
                Cart(staging).also { newCart ->
                    if (!staging.stagingItems.isNullOrEmpty()) {
                        newCart.items.addAll(staging.stagingItems)
                    }
                    // The staged count must be numeric text, since toInt throws a
                    // NumberFormatException otherwise.
                    if (!StringUtils.isEmpty(staging.newCustomerCount)) {
                        newCart.customerCount = staging.newCustomerCount.toInt()
                    }

                    newCart.note = staging.newNote ?: staging.note
                    // For an existing cart, the saved copy is the staging cart without its staging
                    // table, and the printed cart is compared against it. A new cart has nothing
                    // to compare against, and the staging table becomes its only table.
                    if (staging.isExistingCart) {
                        savedCart = Cart(staging)
                        staging.stagingTable?.also { table ->
                            savedCart?.tables?.apply {
                                // only the first matching table is removed
                                firstOrNull { it.clientId != null && it.clientId == table.clientId }
                                    ?.let { remove(it) }
                            }
                        }
                    } else {
                        savedCart = null
                        staging.stagingTable?.also { stagingTable ->
                            newCart.tables = ArrayList()
                            newCart.tables.add(stagingTable)
                        }
                    }
                }
            }
        }

        trackingPage = if (savedCart != null) {
            TrackingPage(
                "ocha_pos_cart",
                clickEvent = "print_kitchen_updated"
            )
        } else {
            TrackingPage(
                "ocha_pos_cart",
                clickEvent = "print_kitchen_note"
            )
        }

        // The fields are copied into locals so the deferred stream uses the values present when
        // the task was created.
        val newCart = cart
        val oldCart = savedCart

        val count = queueCount
        val requested = printQueueNumbers

        val infoId = queueLabel

        // The loader is reset, then given the new cart and the old items, so it resolves bindings
        // for this print only. take(1) keeps just its first result.
        mPrinterBindingsTask.clearCart()
        mPrinterBindingsTask.setCart(newCart) // new cart
        mPrinterBindingsTask.setItems(oldCart?.items) // old cart items
        val ready = mPrinterBindingsTask.load().take(1)

        return Observable.zip(
            mSettingDataStore.loadActiveCart().take(1),
            ready
        ) { settings, bindings ->
            buildPrintJob(this, newCart, oldCart, settings, bindings)
        }
            .flatMap {
                applyQueueNumbers(
                    requested,
                    infoId,
                    this,
                    count,
                    it
                )
            }
            .flatMap { sendToKitchenHost(this, it) }
    }

    private fun buildPrintJob(
        self: KitchenPrintingUseCase,
        cart: Cart?,
        savedCart: Cart?,
        shopSettings: ShopSettings?,
        printerBindings: KitchenPrinterBindings?,
    ): PrinterJob? {
        val bindingMap = printerBindings?.printerBinding
        val printerList = printerBindings?.allPrinters
        if (printerList.isNullOrEmpty()) {
            Logger3.warn("[Printer Log]: [Slave] Printer list in local DB(table DBPRINTER) is null or empty!")
            return null
        }

        val connected = ArrayList<Printer>()
        for (p in printerList) {
            if (p.printerState != null && p.printerState.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id) {

                // The loop also skips a kitchen printer here. For example, if the first connected
                // printer is a kitchen printer, connected stays empty and applyQueueNumbers emits
                // null.
                if (bindingMap.isNullOrEmpty()) {
                    // without bindings only the first connected printer is considered
                    if (!p.isKitchenPrinter) connected.add(p)
                    break

                } else {
                    // With bindings, each connected printer whose clientId is a key of the map is
                    // kept.
                    if (bindingMap.containsKey(p.clientId)) {
                        connected.add(p)
                    }
                }
            }
        }

        val job = PrinterJob()
        // An empty binding map is stored as null.
        job.allowedItemIds = bindingMap?.takeIf { it.isNotEmpty() }
        job.items = connected

        // Without settings the flags keep PrinterJob's defaults. isPrinted, taken from the
        // deleted-item setting, feeds the diff and item checks below.
        shopSettings?.also { settings ->
            job.isPrinted = "1" == settings.getSettingValue(ShopSettingField.SETTING_PRINT_DELETED_CART_ITEM)
            job.isAllowAll =
                settings.isSettingEnabled(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT)
            job.isReprint =
                self.byItemPrinting && "1" == settings.getSettingValue(ShopSettingField.SETTING_KITCHEN_PRINTER_BY_ITEM_ENABLED)
        }

        job.cart = cart!!
        job.cartRules = CartChangeChecker.compare(savedCart, cart)

        // For a saved cart, the job is dropped when the diff has nothing to print under isPrinted,
        // and a non-empty rule set turns by-item reprint off. For a new cart, the job is dropped
        // when no item is printable. Returning null makes the later steps emit null.
        when {
            savedCart != null -> {
                // compare diff

                if (!job.cartRules.hasDiff(job.isPrinted)) {
                    Logger3.debug("[Printer Log]: [Slave] Print saved cart but there is no diff between old cart and staging cart")
                    return null
                }

                if (!job.cartRules.isEmpty) {
                    job.isReprint = false
                }

            }

            !cart.hasItemsToPrint(job.isPrinted) -> {
                Logger3.debug("[Printer Log]: [Slave] Can't print new cart, there is nothing to be printed")
                return null
            }
        }
        return job
    }

    private fun applyQueueNumbers(
        requested: Boolean,
        infoId: String?,
        self: KitchenPrintingUseCase,
        count: Int,
        job: PrinterJob?,
    ): Observable<PrinterJob?> {
        val items = job?.items
        // A null job emits null quietly, while a job with no printers logs a warning first.
        if (job == null || items.isNullOrEmpty()) {
            if (job != null) {
                Logger3.warn("[Printer Log]: [Slave] Printers in local DB are all disconnected!")
            }
            return Observable.just(null)
        }

        return if (requested) {
            // A non-empty label is added count times; for example, count 2 gives two identical
            // ids, and count 0 adds none.
            if (!StringUtils.isEmpty(infoId)) {
                for (i in 0 until count) {
                    job.addedIds.add(infoId!!)
                }
                Observable.just(job)
            } else {
                self.mOrderDataStore.countAll()
                    .map { orderCount ->
                        var queueNumberBase = orderCount

                        // Numbers are counted back from the order count. For example, 10 orders
                        // and count 3 give bases 8, 9 and 10, while count 1 gives 10.
                        if (count > 1) {
                            queueNumberBase -= count - 1
                        }

                        for (i in 0 until count) {
                            job.addedIds.add(OrderFactory.receiptNumberOf(queueNumberBase + i))
                        }

                        job
                    }
            }

        } else Observable.just(job)

    }

    private fun sendToKitchenHost(
        self: KitchenPrintingUseCase,
        job: PrinterJob?,
    ): Observable<KitchenBatchPrintingResultData?> {
        val items = job?.items
        if (job == null || items.isNullOrEmpty()) {
            return Observable.just(null)
        }

        // The host's Boolean reply is turned into a result by toPrintResult.
        return self.tcpClientProxyService.applyFilter(job)
            .map { toPrintResult(job, it) }
    }

    private fun toPrintResult(
        job: PrinterJob?,
        success: Boolean,
    ): KitchenBatchPrintingResultData {
        // A false reply becomes an error on the stream instead of a result, so subscribers get it
        // in onError.
        if (!success) {
            throw RuntimeException("Failed to send host kitchen print request to host server....")
        }

        // On success, the sent job travels in failedJob next to a PRINT_SUCCEED event, so
        // isPrintable is true.
        return KitchenBatchPrintingResultData(
            printerEvent = PrinterEvent("", PrinterEvent.PrinterState.PRINT_SUCCEED),
            failedJob = job,
            failedPrinters = null,
            failedTransform = null
        )
    }

    /**
     * Resets the carts, the queue count and the queue-number flag, and clears the loader's cart.
     * queueLabel and byItemPrinting keep their values.
     */
    override fun cancel() {
        cart = null
        savedCart = null
        queueCount = 1
        printQueueNumbers = false
        mPrinterBindingsTask.clearCart()
    }

    /**
     * The running flag decides whether queue numbers are added to the next job.
     */
    override fun setRunning(running: Boolean) {
        printQueueNumbers = running
    }

    override fun setJobHandler(jobHandler: Func2<PrinterJob, Printer, InputStream>) {}

    /**
     * Setting a cart makes createTask skip building one from the staging cart.
     */
    override fun printCart(cart: Cart?) {
        this.cart = cart
    }

    /**
     * This takes effect only when a cart was set with printCart. When the cart is built from the
     * staging cart, savedCart is overwritten.
     */
    override fun printCartPreview(cart: Cart?) {
        this.savedCart = cart
    }
}
