package labelprinter;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printing.repository.PrintingService;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

/**
 * Sends the printers changed on this device, the one just saved among them, to the server; emits
 * true once the server holds them.
 */
public class PrinterCallback extends RxTask<Boolean> {
    private final PrintingService printers;
    private Printer printer;

    public PrinterCallback(PrintingService printers, BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);
        this.printers = printers;
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    @Override
    public Observable<Boolean> createTask() {
        return printers.sync();
    }
}
