/*
 * Merges the per-printer events of one job into one KitchenBatchPrintingResultData. The result is
 * a success when no printer failed; otherwise it is a failure that carries the job, the failed
 * printers and the transforms.
 */
package app.printing3;

import app.order2.Logger3;
import app.printing2.PrinterJob;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import tracking.TrackingPage;

import java.util.ArrayList;
import java.util.List;

import rx.functions.FuncN;

class PrintResultCombiner implements FuncN<KitchenBatchPrintingResultData> {

    final PrintJobFanOut fanOut;
    final PrinterJob job;

    PrintResultCombiner(PrintJobFanOut fanOut, PrinterJob job) {
        this.fanOut = fanOut;
        this.job = job;
    }


    @Override
    public KitchenBatchPrintingResultData call(Object... states) {
        List<String> failedIds = new ArrayList<>();
        PrinterEvent success = null;
        PrinterEvent failed = null;
        // Null events come from printers the runner skipped and count as neither success nor
        // failure; the last success and the last failure seen are kept.
        for (Object o : states) {
            PrinterEvent state = (PrinterEvent) o;
            if (state != null && state.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                Logger3.info("%s: [Normal] PrintKitchenCartTask: Printer success print out it's kitchen job... %s", "[Printer Log]", state.getClientId());
                success = state;
            } else if (state != null) {
                failedIds.add(state.getClientId());
                failed = state;
            }
        }

        if (failedIds.isEmpty()) {
            // If every printer was skipped, the run still counts as a success, and an event is
            // made for the first printer, which exists because the fan-out only runs for jobs with
            // printers.
            success = success == null ? new PrinterEvent(job.items.get(0).clientId, PrinterEvent.PrinterState.PRINT_SUCCEED) : success;
            return new KitchenBatchPrintingResultData(success, null, null, null, null, null, new TrackingPage());
        } else {

            // Failed printers are matched by client id, which PrinterEventTagger set from each
            // runner's printer. Example: events [succeed P1, null, failed P3] give failedItems
            // [P3].
            ArrayList<Printer> failedItems = new ArrayList<>();
            for (Printer printer : job.items) {
                if (failedIds.contains(printer.clientId)) {
                    failedItems.add(printer);
                }
            }

            failed = failed == null ? new PrinterEvent(job.items.get(0).clientId, PrinterEvent.PrinterState.PRINT_FAILED) : failed;
            // The transforms are passed in stream, bulk, list order, together with the session's
            // tracking page.
            return new KitchenBatchPrintingResultData(failed, job, failedItems, fanOut.streamTransform, fanOut.bulkTransform, fanOut.listTransform, fanOut.task.printSession.getDefaultTrackingPage());
        }
    }
}
