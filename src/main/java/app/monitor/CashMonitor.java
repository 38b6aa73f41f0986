/*
 * Background task that merges the emissions of the flow-list provider and the flow provider into
 * one stream. It moves every item onto a new-thread scheduler built from the background executor.
 * Each item is logged and then passed on unchanged to whatever ConfiguredTask does with
 * createTask's result.
 */
package app.monitor;

import app.event.EventBus;
import app.order2.Logger3;
import app.task.ConfiguredTask;
import cashflow.FlowListProvider;
import cashflow.FlowProvider;
import cashflow.SessionProvider;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

public class CashMonitor extends ConfiguredTask<Object> {

    private FlowProvider flowSource;
    private SessionProvider sessionProvider;
    private FlowListProvider flowListProvider;

    public CashMonitor(EventBus eventBus, BackgroundExecutor executor, SessionProvider sessionProvider, SchedulerProvider schedulerProvider, FlowProvider flowSource, FlowListProvider flowListProvider) {
        super(eventBus, executor, schedulerProvider);

        // The field's declaration below has no initializer, so this assignment is not overwritten
        // and the scheduler is ready before createTask runs.
        scheduler2 = app.scheduler.SchedulerProvider.newThreadScheduler(executor);

        this.flowSource = flowSource;
        this.flowListProvider = flowListProvider;
        this.sessionProvider = sessionProvider;
    }

    private Scheduler scheduler2;

    @Override
    public Observable<Object> createTask() {

        // merge forwards items from both sources as they arrive, interleaved, and an error from
        // either source ends the merged stream.
        return Observable.merge(flowListProvider.a(), flowSource.a())
            .observeOn(scheduler2)
            .map(new Func1<Object, Object>() {
                @Override
                public Object call(Object o) {

                    Logger3.info(" CashMonitor receive flow list or server session ");
                    return o;
                }
            });
    }
}
