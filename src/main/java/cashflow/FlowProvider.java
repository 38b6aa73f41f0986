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
 * Pulls the drawer sessions changed on the server since the stored version, with their flows
 * (ItemRepository.getItemByName), and emits the server's copy of the current session.
 */
public class FlowProvider extends ConfiguredTask<CashDrawerSession> {
    private final ItemRepository sessionRepository;

    public FlowProvider(EventBus eventBus, BackgroundExecutor executor, SchedulerProvider schedulerProvider, ItemRepository sessionRepository) {
        super(eventBus, executor, schedulerProvider);
        this.sessionRepository = sessionRepository;
    }

    @Override
    protected Observable<CashDrawerSession> createTask() {
        return sessionRepository.getSelectedItem().take(1).flatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(CashDrawerSession session) {
                return sessionRepository.getItemByName(session == null ? null : session.clientId);
            }
        });
    }
}
