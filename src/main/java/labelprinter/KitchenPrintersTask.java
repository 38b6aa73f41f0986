package labelprinter;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.List;
import java.util.stream.Collectors;

import app.printing.repository.PrintingService;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

/**
 * Loads the shop's kitchen printers, those kept on this device and those at the cloud.
 */
public class KitchenPrintersTask extends RxTask<List<Printer>> {
    private final PrintingService printers;

    public KitchenPrintersTask(PrintingService printers, BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);
        this.printers = printers;
    }

    /** The enabled ones: a printer deleted on its screen stays at the cloud, disabled. */
    @Override
    public Observable<List<Printer>> createTask() {
        return printers.getAll().map(all -> all.stream().filter(printer -> printer.enabled).collect(Collectors.toList()));
    }
}
