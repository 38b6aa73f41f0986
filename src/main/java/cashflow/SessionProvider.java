/*
 * Runs the repository's default-item stream as a ConfiguredTask, built with the event bus,
 * background executor and scheduler provider. createTask hands the stream on unchanged, with no
 * take(1), so the task emits for as long as the stream does.
 */
package cashflow;

import app.event.EventBus;
import app.task.ConfiguredTask;
import cashier.CashDrawerSession;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import repository.ItemRepository;
import rx.Observable;

/**
 * The current drawer session, then each change of it (ItemRepository.getDefaultItem).
 */
public class SessionProvider extends ConfiguredTask<CashDrawerSession> {
    private final ItemRepository sessionRepository;

    public SessionProvider(EventBus eventBus, BackgroundExecutor executor, SchedulerProvider schedulerProvider, ItemRepository sessionRepository) {
        super(eventBus, executor, schedulerProvider);
        this.sessionRepository = sessionRepository;
    }

    @Override
    protected Observable<CashDrawerSession> createTask() {
        return sessionRepository.getDefaultItem();
    }
}
