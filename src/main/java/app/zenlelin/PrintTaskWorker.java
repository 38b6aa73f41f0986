package app.zenlelin;

import android.content.Context;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;
import java.util.List;

import app.host.HostBroadcaster;
import app.printing2.PrinterJob;
import app.printing3.HostPrintingTask;
import app.printing3.KitchenCartPrinter;
import app.printing3.PrintQueue;
import printing.PrintingService;
import rx.functions.Func2;

/**
 * The host's print worker: takes the kitchen tickets that waiters sent off the print queue, one at
 * a time, and prints each on its printers. A ticket that failed on some printer goes to the
 * queue's history, where a waiter can have it retried or discarded, and the app is told.
 */
public class PrintTaskWorker implements Runnable {
    PrintingService printingService;

    private final Context context;
    private final int printerDriver;
    private final boolean reuseConnections;
    private final Func2<PrinterJob, Printer, InputStream> printStreamFunction;
    private final Func2<PrinterJob, Printer, List<InputStream>> batchStreamFunction;
    private final Func2<PrinterJob, Printer, List<InputStream>> fallbackStreamFunction;
    private volatile boolean running = true;

    public PrintTaskWorker(Context context, int printerDriver, boolean reuseConnections,
                           Func2<PrinterJob, Printer, InputStream> printStreamFunction,
                           Func2<PrinterJob, Printer, List<InputStream>> batchStreamFunction,
                           Func2<PrinterJob, Printer, List<InputStream>> fallbackStreamFunction) {
        this.context = context;
        this.printerDriver = printerDriver;
        this.reuseConnections = reuseConnections;
        this.printStreamFunction = printStreamFunction;
        this.batchStreamFunction = batchStreamFunction;
        this.fallbackStreamFunction = fallbackStreamFunction;
    }

    @Override
    public void run() {
        KitchenCartPrinter printer = new KitchenCartPrinter(context, printerDriver, reuseConnections, printingService,
                printStreamFunction, batchStreamFunction, fallbackStreamFunction);
        PrintQueue queue = PrintQueue.getInstance();
        while (running) {
            HostPrintingTask task = queue.take();
            if (task == null) {
                // Interrupted while waiting: the worker ends.
                return;
            }
            if (!running) {
                // A stopped worker leaves the ticket for the next one.
                queue.addJob(task);
                return;
            }
            HostPrintingTask failed = printer.executePrinting(task).toBlocking().firstOrDefault(null);
            if (failed != null) {
                queue.addHistory(failed);
                HostBroadcaster.broadcastZenleLinFail(failed.getJob().label, queue.getTrackedCount());
            }
        }
    }

    public void stop() {
        running = false;
    }
}
