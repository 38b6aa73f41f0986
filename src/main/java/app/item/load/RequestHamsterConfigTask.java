/*
 * Runs the config bridge's monitoring-config load as an RxTask, and the executor and scheduler
 * given to the constructor go to RxTask. createTask returns the bridge's Observable as it is.
 */
package app.item.load;

import app.task.RxTask;
import config.ConfigBridge;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

/**
 * Loads the monitoring config from the server (the splash screen starts it).
 */
public class RequestHamsterConfigTask extends RxTask<Boolean> {
    private final ConfigBridge configBridge;

    public RequestHamsterConfigTask(ConfigBridge configBridge, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.configBridge = configBridge;
    }

    @Override
    protected Observable<Boolean> createTask() {
        return configBridge.loadHamsterConfig();
    }
}
