/*
 * Wraps the repository's save of one cashier PrinterConfig as an RxTask. setConfig must run before
 * createTask, which hands over the config exactly as it was set.
 */
package labelprinter;

import app.store.setting.StoreSettingRepository;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printer.PrinterConfig;
import rx.Observable;

/**
 * Saves the cashier printer and emits what was saved.
 */
public class UpdateCashierPrinterTask extends RxTask<PrinterConfig> {
    private final StoreSettingRepository repository;
    /**
     * This field stays null until setConfig runs.
     */
    private PrinterConfig config;

    public UpdateCashierPrinterTask(StoreSettingRepository repository, BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);
        this.repository = repository;
    }

    public void setConfig(PrinterConfig config) {
        this.config = config;
    }

    @Override
    public Observable<PrinterConfig> createTask() {
        return repository.saveSetting(config);
    }
}
