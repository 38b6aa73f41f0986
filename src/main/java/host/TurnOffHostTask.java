package host;

import app.network.model.HostConfig;
import app.repository.CartStore;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

/**
 * Sends the shop's host config to the server (an empty one turns the host off) and keeps it in
 * the local cache once the server confirms; emits whether it did.
 */
public class TurnOffHostTask extends RxTask<Boolean> {
    private final CartStore hostInfoStore;
    public HostConfig hostConfig;

    public TurnOffHostTask(CartStore hostInfoStore, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.hostInfoStore = hostInfoStore;
    }

    /** Sets the config that the next run sends. */
    public void execute(HostConfig hostConfig) {
        this.hostConfig = hostConfig;
    }

    @Override
    protected Observable<Boolean> createTask() {
        return hostInfoStore.deleteCart(hostConfig);
    }
}
