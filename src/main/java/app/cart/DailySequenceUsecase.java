/*
 * Emits the repository's order count for the date stored by setDate. The date must be set before
 * the task runs, because createTask reads the field when it builds the stream.
 */
package app.cart;

import app.order.OrderRepository;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

import java.util.Date;

public class DailySequenceUsecase extends RxTask<Integer> {

    private Date date;
    private OrderRepository sequenceRepository;

    /**
     * Protected, so outside the package instances come from DailySequenceUsecaseFactory.
     */
    protected DailySequenceUsecase(OrderRepository sequenceRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.sequenceRepository = sequenceRepository;
    }

    @Override
    protected Observable<Integer> createTask() {
        return sequenceRepository.countByDate(date);
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
