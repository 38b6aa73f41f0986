/*
 * Renders a single kitchen ticket stream through ReceiptPrinter. Whether the printer's mode is
 * supported is passed as the ESC/POS flag.
 */
package app.printing

import app.printing2.PrinterJob
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import java.io.InputStream
import rx.functions.Func2

class KitchenTicketRenderer : Func2<PrinterJob, Printer, InputStream> {

    override fun call(kitchenJob: PrinterJob, printer: Printer): InputStream? {
        val isESCPOS = Printer.isSupportedMode(printer.mode)
        return ReceiptPrinter.renderKitchenTicket(kitchenJob, printer, isESCPOS)
    }
}
