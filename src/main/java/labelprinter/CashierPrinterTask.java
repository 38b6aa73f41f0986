package labelprinter;

import app.store.setting.StoreSettingRepository;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printer.PrinterConfig;
import rx.Observable;

/**
 * Loads the cashier printer (null when there is none). A refresh reads it from the device again
 * instead of the copy kept in memory.
 */
public class CashierPrinterTask extends RxTask<PrinterConfig> {
    private final StoreSettingRepository repository;
    private boolean refresh;

    public CashierPrinterTask(StoreSettingRepository repository, BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);
        this.repository = repository;
    }

    public void setForceRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRefresh(boolean refresh) {
        setForceRefresh(refresh);
    }

    @Override
    public Observable<PrinterConfig> createTask() {
        return refresh ? repository.fetchSetting() : repository.fetchDefaultSetting();
    }
}
