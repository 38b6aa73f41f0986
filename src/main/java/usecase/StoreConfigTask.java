/*
 * Rx task exposing the repository's delivery state stream; the map passes each state through
 * unchanged.
 */
package usecase;

import rx.Observable;
import rx.functions.Func1;

import app.delivery.state.DeliveryState;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import repository.CartRepository;

public class StoreConfigTask extends RxTask<DeliveryState> {
    private CartRepository repository;


    public StoreConfigTask(BackgroundExecutor executor, SchedulerProvider uiExecutor, CartRepository repository) {
        super(executor, uiExecutor);
        this.repository = repository;
    }

    @Override
    protected Observable<DeliveryState> createTask() {

        // Each state the repository emits is forwarded as it is, for as long as that stream keeps
        // emitting.
        return repository.observeState().map(new Func1<DeliveryState, DeliveryState>() {
            @Override
            public DeliveryState call(DeliveryState state) {
                return state;
            }
        });


    }
}
