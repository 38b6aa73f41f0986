/*
 * Holds the outcome of a kitchen print request: the printer event, the job, and the printers and
 * stream transforms that a retry would use.
 */
package app.printing3

import app.printing2.PrinterJob
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import tracking.TrackingPage
import java.io.InputStream
import rx.functions.Func2

data class KitchenBatchPrintingResultData(
    val printerEvent: PrinterEvent?,
    val failedJob: PrinterJob?,
    val failedPrinters: ArrayList<Printer>?,
    val failedTransform: Func2<PrinterJob, Printer, InputStream>?,
    val failedLabelTransform: Func2<PrinterJob, Printer, List<InputStream>>? = null,
    val failedByItemTransform: Func2<PrinterJob, Printer, List<InputStream>>? = null,
    val failedTrackingPage: TrackingPage = TrackingPage(""),
) {
    /**
     * True only when an event exists and its state is anything other than PRINT_FAILED; a null
     * event is not printable.
     */
    val isPrintable: Boolean
        get() = printerEvent != null && printerEvent.getmPrinterState() != PrinterEvent.PrinterState.PRINT_FAILED
}
