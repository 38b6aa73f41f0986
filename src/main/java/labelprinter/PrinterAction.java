package labelprinter;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import app.task.RxTask;
import connection.PrinterManager;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printing.PrintingService;
import rx.Observable;

/**
 * Connects the Bluetooth printer at a MAC address and emits how the connect ended. A forced
 * reconnect is the built-in printer of the device, which connects through its own service.
 */
public class PrinterAction extends RxTask<PrinterEvent> {
    private final PrintingService printingService;
    public boolean isForceReconnect;
    private String address;
    private boolean starBrand;

    public PrinterAction(PrintingService printingService, BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);
        this.printingService = printingService;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStarBrand(boolean starBrand) {
        this.starBrand = starBrand;
    }

    /** The id that the printer's connection goes by. */
    public String getConnectionInfo(boolean forceReconnect) {
        return PrinterManager.getPrinterId(address);
    }

    /** The driver that prints on the printer: Star printers take the image driver, others ESC/POS. */
    public int getPrinterDriver(boolean isStarBrand) {
        return isStarBrand ? 1 : 2;
    }

    @Override
    public Observable<PrinterEvent> createTask() {
        return isForceReconnect ? printingService.connectSunmiPrinter(address) : printingService.connectPrinter(address);
    }
}
