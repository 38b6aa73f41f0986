/*
 * Reports print outcomes to a five-string callback, tagging each with the page, section and tab of
 * `defaultTrackingPage` and a printer type. `setPrinters` must be called first to fill the printer
 * list. After that, one of the report methods sends a "failed" or "successful" result for each
 * printer.
 */
package app.callback

import app.order2.TableMover
import app.printing3.KitchenBatchPrintingResultData
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import tracking.TrackingPage

class PrintingStatsTracker(private var statsTracking: FiveStringCallback, var defaultTrackingPage: TrackingPage) {
    private var printers: ArrayList<Printer?>? = null

    fun reportUpcomingFailure() {

        val page = defaultTrackingPage.page
        val section = defaultTrackingPage.section
        val tab = defaultTrackingPage.tab
        // `get(0)` needs a non-empty list from `setPrinters`. If no list was set, null is passed
        // to `getPrinterType` instead.
        val type = TableMover.getPrinterType(printers?.get(0))
        statsTracking.onResult(page, section, tab, "failed", type)
    }

    /**
     * Nothing is reported unless `printerEvent` is set. For printers A, B and C where only B
     * failed, B is reported "failed" and removed, then A and C are reported "successful".
     */
    fun reportPrintResults(oKitchenBatchPrintingResultData: KitchenBatchPrintingResultData?) {
        if (oKitchenBatchPrintingResultData?.printerEvent != null) {
            oKitchenBatchPrintingResultData.failedPrinters?.forEach {
                val page = defaultTrackingPage.page
                val section = defaultTrackingPage.section
                val tab = defaultTrackingPage.tab
                val type = TableMover.getPrinterType(it)
                statsTracking.onResult(page, section, tab, "failed", type)

                // The removal changes the stored list, so a later call sees only the printers that
                // have not failed yet.
                printers?.remove(it)
            }

            printers?.let {
                it.forEach {
                    val page = defaultTrackingPage.page
                    val section = defaultTrackingPage.section
                    val tab = defaultTrackingPage.tab
                    val type = TableMover.getPrinterType(it)
                    statsTracking.onResult(page, section, tab, "successful", type)
                }
            }
        }
    }

    fun setPrinters(printers: List<Printer>) {
        this.printers = ArrayList(printers)
    }

    /**
     * Lets callers supply only the callback; a default tracking page is built for them.
     */
    constructor(statsTracking: FiveStringCallback) : this(statsTracking, TrackingPage(""))
}
