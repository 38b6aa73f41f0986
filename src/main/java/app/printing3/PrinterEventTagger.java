/*
 * Last step of each printer's upload stream: logs the event and makes sure PrintResultCombiner
 * receives a non-null event tied to this runner's printer.
 */
package app.printing3;

import app.order2.Logger3;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

class PrinterEventTagger implements rx.functions.Func1<PrinterEvent, PrinterEvent> {

    final PrinterJobRunner runner;
    final String description;

    PrinterEventTagger(PrinterJobRunner runner, String description) {
        this.runner = runner;
        this.description = description;
    }


    @Override
    public PrinterEvent call(PrinterEvent printerState) {
        Logger3.debug("%s: [Normal] PrintKitchenCartTask: printerEvent @%s status->%s info: %s", "[Printer Log]", runner.printer.name,
                printerState == null ? Integer.valueOf(-1) : printerState.getState(), description);
        // A null event from the upload counts as a failure; any other event is re-tagged with this
        // printer's client id so the combiner can match it.
        if (printerState == null) {
            printerState = new PrinterEvent(runner.printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED);
        } else {
            printerState.setClientId(runner.printer.clientId);
        }

        return printerState;
    }
}
