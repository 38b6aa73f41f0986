/*
 * Runs the printer disconnect first and only then clears the saved cashier printer by saving a
 * null setting. Every save is mapped to true, so errors from either step reach the subscriber
 * instead of a false.
 */
package labelprinter;

import app.store.setting.StoreSettingRepository;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printing.PrintingService;
import rx.Observable;

/**
 * Disconnects the cashier printer's connection and forgets the printer; emits true once done.
 */
public class DisconnectPrinterTask extends RxTask<Boolean> {
    private final PrintingService printingService;
    private final StoreSettingRepository repository;
    private String connectionId;

    public DisconnectPrinterTask(PrintingService printingService, StoreSettingRepository repository,
                                 BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);
        this.printingService = printingService;
        this.repository = repository;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    @Override
    public Observable<Boolean> createTask() {
        // concatMap starts one save per event the disconnect emits, in order, so several events
        // mean several saves and several trues.
        return printingService.disconnectPrinter(connectionId)
                .concatMap(event -> repository.saveSetting(null))
                .map(saved -> true);
    }
}
