/*
 * Renders a bill to a stream for one printer. It makes sure the bill has print settings, stored
 * back on the bill, and copies compact paper, paper cut and logo visibility from the printer
 * config. ReceiptPrinter then does the rendering.
 */
package app.printing

import app.print.PrintContext
import app.print.PrintSettings
import printer.PrinterConfig
import java.io.InputStream
import rx.functions.Func2

class BillPrintRenderer : Func2<PrintContext, PrinterConfig, InputStream> {

    override fun call(bill: PrintContext, printer: PrinterConfig): InputStream? {
        var settings = bill.printSettings
        if (settings == null) {
            settings = PrintSettings()
            bill.printSettings = settings
        }
        settings.setCompactMode(PrinterConfig.isCompactPaper(printer.paperSize))
            .setCutPaper(printer.isCutPaper())
            .setShowLogo(!printer.hideLogo)
            .setCopies(0)
        return ReceiptPrinter.renderBill(bill)
    }
}
