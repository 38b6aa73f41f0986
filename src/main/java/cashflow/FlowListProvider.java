package cashflow;

import app.event.EventBus;
import app.task.ConfiguredTask;
import cashier.CashDrawerSession;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import repository.ItemRepository;
import rx.Observable;
import rx.functions.Func1;

/**
 * Uploads the cash flows of the current drawer session to the server (ItemRepository.hasItem),
 * which merges the server's reply into the local session and flows.
 */
public class FlowListProvider extends ConfiguredTask<Boolean> {
    private final ItemRepository sessionRepository;

    public FlowListProvider(EventBus eventBus, BackgroundExecutor executor, SchedulerProvider schedulerProvider, ItemRepository sessionRepository) {
        super(eventBus, executor, schedulerProvider);
        this.sessionRepository = sessionRepository;
    }

    @Override
    protected Observable<Boolean> createTask() {
        return sessionRepository.getSelectedItem().take(1).flatMap(new Func1<CashDrawerSession, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(CashDrawerSession session) {
                return sessionRepository.hasItem(session);
            }
        });
    }
}
