/*
 * Pairs a kitchen printer, looked up by client id, with a USB-host flag. Both inputs are read when
 * createTask is called, so the setters must run first.
 */
package labelprinter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printing.repository.PrintingService;
import app.task.RxTask;
import common.Pair;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

/**
 * Loads the kitchen printer being edited (null for a new one), with whether this device can take
 * a USB printer when that is asked for.
 */
public class PrinterNavigator extends RxTask<Pair<Printer, Boolean>> {
    private final PrintingService printers;
    private final Context context;
    private String printerId;
    private boolean loadUsbSupport;

    public PrinterNavigator(PrintingService printers, Context context, BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);
        this.printers = printers;
        this.context = context;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }

    public void setLoadUsbSupport(boolean loadUsbSupport) {
        this.loadUsbSupport = loadUsbSupport;
    }

    @Override
    public Observable<Pair<Printer, Boolean>> createTask() {
        // The USB-host check runs when the task is created, not on subscribe. It is skipped,
        // giving false, unless support was asked for.
        boolean usb = loadUsbSupport && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
        // A null or empty id emits a single null printer, so a new printer still gets one pair of
        // (null, usb).
        Observable<Printer> printer = printerId == null || printerId.isEmpty() ? Observable.just(null) : printers.getByCid(printerId);
        // Every printer that is emitted is paired with the same flag.
        return printer.map(found -> new Pair<>(found, usb));
    }
}
