/*
 * Prints one printer's share of a job. It checks the printer brand against the device, narrows the
 * job to that printer, builds ticket data with one of the three transforms and uploads it, then
 * maps the outcome to a PrinterEvent.
 */
package app.printing3;

import app.order2.Logger3;
import app.printing2.PrinterJob;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;
import java.util.List;

import rx.Observable;

class PrinterJobRunner implements rx.functions.Func1<String, Observable<PrinterEvent>> {

    final PrintJobFanOut fanOut;
    final Printer printer;
    final PrinterJob job;

    PrinterJobRunner(PrintJobFanOut fanOut, Printer printer, PrinterJob job) {
        this.fanOut = fanOut;
        this.printer = printer;
        this.job = job;
    }


    @Override
    public Observable<PrinterEvent> call(String kickOff) {
        Observable<PrinterEvent> upload;

        // Star-brand printers only print on a supported device; elsewhere they are skipped with a
        // null event, which bypasses the tagger and is counted as neither success nor failure.
        if (printer.isStarBrand() && !fanOut.task.isSunmiDevice()) {
            Logger3.warn("%s: [Normal] This printer is from sunmi device,and current device is not sunmi device... Can't print , just Ignore it", "[Printer Log]");
            return Observable.just(null);
        } else if (printer.isStarBrand() && fanOut.task.isSunmiDevice() && printer.printerDriver != PrintKitchenCartTask.sunmiDriver) {
            // On a supported device, the shared Printer object itself is switched to sunmiDriver.
            printer.printerDriver = PrintKitchenCartTask.sunmiDriver;
        }

        PrinterJob queue = job.filterFor(printer);
        // A null from filterFor means no item of the job goes to this printer.
        if (queue == null) {
            Logger3.debug("%s: [Normal] PrintKitchenCartTask: printer @%s No Need to printing for this job !", "[Printer Log]", printer.name);
            return Observable.just(null);
        }

        String printDesc = queue.describe();
        // Kitchen printers use the bulk transform when it is set; kitchen-category printers use
        // the list transform for new or changed carts; everything else gets one stream from the
        // required stream transform.
        if (printer.isKitchenPrinter() && fanOut.bulkTransform != null) {
            List<InputStream> labels = (List<InputStream>) fanOut.bulkTransform.call(queue, printer);
            upload = fanOut.task.printLabels(fanOut.task.application, printer, labels);
        } else if ((queue.cartRules.changed || queue.cartRules.isEmpty())
                && printer.isKitchenCategory() && fanOut.listTransform != null) {
            List<InputStream> labels = (List<InputStream>) fanOut.listTransform.call(queue, printer);
            upload = fanOut.task.printLabels(fanOut.task.application, printer, labels);
        } else {
            upload = fanOut.task.printer.printStream(fanOut.task.application, printer,
                    (InputStream) fanOut.streamTransform.call(queue, printer));
        }

        // Upload errors become a PRINT_FAILED event, so one printer's failure does not fail the
        // zip over all printers.
        return upload.onErrorReturn(new PrintFailureMapper(this))
                .map(new PrinterEventTagger(this, printDesc));
    }
}
