/*
 * Turns any upload error from a runner into a PRINT_FAILED event for that runner's printer, so the
 * error never reaches the zip over all printers.
 */
package app.printing3;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

class PrintFailureMapper implements rx.functions.Func1<Throwable, PrinterEvent> {

    final PrinterJobRunner runner;

    PrintFailureMapper(PrinterJobRunner runner) {
        this.runner = runner;
    }


    @Override
    public PrinterEvent call(Throwable throwable) {
        return new PrinterEvent(runner.printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED);
    }
}
