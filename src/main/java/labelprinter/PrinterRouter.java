package labelprinter;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printing.repository.PrintingService;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

/**
 * Keeps a kitchen printer on this device (a new one gets its client id) and emits it as kept.
 */
public class PrinterRouter extends RxTask<Printer> {
    private final PrintingService printers;
    private Printer printer;

    public PrinterRouter(PrintingService printers, BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);
        this.printers = printers;
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    @Override
    public Observable<Printer> createTask() {
        return printers.update(printer);
    }
}
