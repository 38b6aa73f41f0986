package labelprinter;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.List;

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

    @Override
    public Observable<List<Printer>> createTask() {
        return printers.getAll();
    }
}
