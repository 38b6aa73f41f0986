/*
 * Background task that yields the delivery-availability flag. The RxTask base, given the executor
 * and scheduler provider, runs the observable that createTask gets from the print job service's
 * check.
 */
package app.item.load;

import app.configuration.PrintJobService;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

public class DeliveryAvailabilityLoader extends RxTask<Boolean> {

    private PrintJobService service;

    protected DeliveryAvailabilityLoader(PrintJobService service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.service = service;
    }

    @Override
    public Observable<Boolean> createTask() {
        return service.checkDeliveryAvailable();
    }
}
