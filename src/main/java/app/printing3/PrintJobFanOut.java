/*
 * Turns one PrinterJob into one combined result. It runs a PrinterJobRunner for each printer and
 * zips their events through PrintResultCombiner. The three transforms are held here so the runners
 * and the combiner can read them.
 */
package app.printing3;

import app.printing2.PrinterJob;
import app.scheduler.AppSchedulers;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

class PrintJobFanOut implements rx.functions.Func1<PrinterJob, Observable<KitchenBatchPrintingResultData>> {

    final PrintKitchenCartTask task;
    final Func2 bulkTransform;
    final Func2 listTransform;
    final Func2 streamTransform;

    PrintJobFanOut(PrintKitchenCartTask task, Func2 bulkTransform, Func2 listTransform, Func2 streamTransform) {
        this.task = task;
        this.bulkTransform = bulkTransform;
        this.listTransform = listTransform;
        this.streamTransform = streamTransform;
    }

    @Override
    public Observable<KitchenBatchPrintingResultData> call(PrinterJob job) {
        if (job != null && job.items != null && !job.items.isEmpty()) {
            List<Observable<PrinterEvent>> uploaders = new ArrayList<>();
            for (Printer printer : job.items) {
                // Each printer's work starts on the computation scheduler, so different printers
                // can print concurrently; the kick-off value only triggers the runner.
                uploaders.add(Observable.just("kick-off").subscribeOn(AppSchedulers.computation()).flatMap(new PrinterJobRunner(this, printer, job)));
            }

            // zip waits for one event from every printer, and take(1) limits the output to one
            // combined result.
            return Observable.zip(uploaders, new PrintResultCombiner(this, job)).take(1);
        }
        // A null job, or one without printers, passes on as a null result.
        return Observable.just(null);
    }
}
