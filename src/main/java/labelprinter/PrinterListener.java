/*
 * Builds one connect chain from the host, port and flags. createTask reads these fields when it is
 * called, so each setter must come before it. The optional retry step is applied to the connect
 * stream, and the optional disconnect step then wraps that whole stream.
 */
package labelprinter;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import app.task.RxTask;
import connection.PrinterManager;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printing.PrintingService;
import rx.Observable;

/**
 * Connects the LAN printer at host:port and emits how the connect ended. A forced connect drops
 * this device's connection to that printer first; with auto reconnect a failed connect is tried
 * once more.
 */
public class PrinterListener extends RxTask<PrinterEvent> {
    private final PrintingService printingService;
    private String host;
    private int port;
    /**
     * Retry is on by default, and force connect is off by default.
     */
    private boolean autoReconnect = true;
    private boolean forceConnect;

    public PrinterListener(PrintingService printingService, BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);
        this.printingService = printingService;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setForceConnect(boolean forceConnect) {
        this.forceConnect = forceConnect;
    }

    @Override
    public Observable<PrinterEvent> createTask() {
        Observable<PrinterEvent> connect = printingService.connectLanPrinter(false, host, port);
        if (autoReconnect) {
            // Only a CONNECT_FAILED event is swapped for the events of a second connect. Other
            // events pass through unchanged, and a failure of that second attempt is not retried
            // again.
            connect = connect.concatMap(event -> event.getState() == PrinterEvent.PrinterState.CONNECT_FAILED
                    ? printingService.connectLanPrinter(false, host, port) : Observable.just(event));
        }
        if (forceConnect) {
            // The chain is subscribed once for each event that the disconnect emits. If the
            // disconnect emits nothing, no connect is ever made.
            final Observable<PrinterEvent> fresh = connect;
            // The printer id comes from host and port, so it matches the printer that the connect
            // will reach.
            return printingService.disconnectPrinter(PrinterManager.getNetworkPrinterId(host, port))
                    .concatMap(event -> fresh);
        }
        return connect;
    }
}
