/*
 * Renders a kitchen job into a list of streams. Kitchen printers get ticket-list rendering and
 * other printers get per-ticket rendering. Whether the printer's mode is supported is passed as
 * the ESC/POS flag.
 */
package app.printing

import app.printing2.PrinterJob
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import java.io.InputStream
import rx.functions.Func2

class KitchenTicketListRenderer : Func2<PrinterJob, Printer, List<InputStream>> {

    override fun call(kitchenJob: PrinterJob, printer: Printer): List<InputStream>? {
        val isESCPOS = Printer.isSupportedMode(printer.mode)
        return if (printer.isKitchenPrinter()) {
            ReceiptPrinter.renderKitchenTicketList(kitchenJob, printer, isESCPOS)
        } else {
            ReceiptPrinter.renderKitchenTickets(kitchenJob, printer, isESCPOS)
        }
    }
}
