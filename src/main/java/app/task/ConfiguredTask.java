/*
 * Base for RxTask subclasses that also keep an EventBus, passing the executor and scheduler up to
 * RxTask.
 */
package app.task;

import java.util.concurrent.Executor;

import app.event.EventBus;

import executor.SchedulerProvider;

public abstract class ConfiguredTask<T> extends RxTask<T> {
    private final EventBus taskConfig;

    public ConfiguredTask(EventBus taskConfig, Executor executor,
                          SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.taskConfig = taskConfig;
    }

    protected EventBus getTaskConfig() {
        return taskConfig;
    }

    /**
     * Returns the same EventBus as getTaskConfig.
     */
    protected EventBus getEventBus() {
        return taskConfig;
    }
}
