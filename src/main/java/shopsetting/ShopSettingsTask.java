package shopsetting;

import app.config4.ConfigUseCase;
import app.order2.UserSession;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

/**
 * Loads the signed-in shop's settings again (after the network comes back or a sign-in in the
 * background); emits whether settings arrived.
 */
public class ShopSettingsTask extends RxTask<Boolean> {
    private final ConfigUseCase configUseCase;

    public ShopSettingsTask(ConfigUseCase configUseCase, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.configUseCase = configUseCase;
    }

    @Override
    protected Observable<Boolean> createTask() {
        configUseCase.setConfigId(UserSession.getShopId());
        return configUseCase.createTask().map(settings -> settings != null);
    }
}
