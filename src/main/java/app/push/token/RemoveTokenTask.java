/*
 * Marks the stored push token config invalid and then turns push sync off. On subscription,
 * InvalidateTokenFunc saves the config with the invalid status only when sync is enabled and both
 * the shop id and the user id are nonzero. In every other case it emits true without saving.
 * OnRemovedFunc turns sync off for any true result, including the case where nothing was saved,
 * while a false result from saveConfig leaves the flag unchanged.
 */
package app.push.token;

import discount.Discount;
import app.order2.Logger3;
import app.task.RxTask;
import com.ixtefen.android.ocha.domain.interactor.enumdata.MobileAppPushTokenStatus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import pushsync.SettingsStore;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class RemoveTokenTask extends RxTask<Boolean> {
    private SettingsStore pushTokenRepository;

    private class ReadSyncEnabledFunc implements Func0<Boolean> {
        public ReadSyncEnabledFunc() {
        }

        @Override
        public Boolean call() {
            return Boolean.valueOf(RemoveTokenTask.this.pushTokenRepository.isSyncEnabled());
        }
    }

    private class InvalidateTokenFunc implements Func1<Boolean, Observable<Boolean>> {
        public InvalidateTokenFunc() {
        }

        @Override
        public Observable<Boolean> call(Boolean bool) {
            if (bool.booleanValue()) {
                Discount config = RemoveTokenTask.this.pushTokenRepository.getConfig();
                // A shop id or user id of 0 skips the save, and the task still reports true.
                if (!(config.shopId == 0 || config.userId == 0)) {
                    Logger3.info("removeToken started " + config.shopId + " " + config.userId);
                    config.status = MobileAppPushTokenStatus.STATUS_INVALID.id;
                    return RemoveTokenTask.this.pushTokenRepository.saveConfig(config);
                }
            }
            return Observable.just(Boolean.TRUE);
        }
    }

    private class OnRemovedFunc implements Func1<Boolean, Boolean> {
        public OnRemovedFunc() {
        }

        @Override
        public Boolean call(Boolean bool) {
            if (bool.booleanValue()) {
                Logger3.info("removeToken successful");
                RemoveTokenTask.this.pushTokenRepository.setSyncEnabled(false);
            }
            return bool;
        }
    }

    protected RemoveTokenTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, SettingsStore pushTokenRepository2) {
        super(backgroundExecutor, schedulerProvider);
        this.pushTokenRepository = pushTokenRepository2;
    }

    @Override // app.task.RxTask
    public Observable<Boolean> createTask() {
        // fromCallable waits until subscription to read the flag, so each subscription sees its
        // current value.
        return Observable.fromCallable(new ReadSyncEnabledFunc()).flatMap(new InvalidateTokenFunc()).map(new OnRemovedFunc());
    }
}
