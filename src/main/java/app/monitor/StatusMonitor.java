/*
 * Background task that merges the four sync sources into a single Object stream. The map step
 * returns each item unchanged. There is no observeOn, so items arrive on whatever thread each
 * source emits on. An error from any source ends the merged stream.
 */
package app.monitor;

import app.event.EventBus;
import app.factory.ItemSetSync;
import app.factory.ModOptionSync;
import app.factory.ModSetSync;
import app.factory.OptionIngredientSync;
import app.task.ConfiguredTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import rx.Observable;
import rx.functions.Func1;

public class StatusMonitor extends ConfiguredTask<Object> {

    private ModSetSync tableFlow;
    private ModOptionSync shiftFlow;
    private ItemSetSync orderFlow;
    private OptionIngredientSync statusFlow;

    public StatusMonitor(EventBus eventBus, BackgroundExecutor executor, SchedulerProvider schedulerProvider,
                         ModSetSync tableFlow, ModOptionSync shiftFlow, ItemSetSync orderFlow, OptionIngredientSync statusFlow) {

        super(eventBus, executor, schedulerProvider);

        this.tableFlow = tableFlow;
        this.shiftFlow = shiftFlow;
        this.orderFlow = orderFlow;
        this.statusFlow = statusFlow;
    }

    @Override
    public Observable<Object> createTask() {

        return Observable.merge(tableFlow.a(), shiftFlow.a(), orderFlow.a(), statusFlow.a())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        return o;
                    }
                });
    }
}
