/*
 * Marks the stored push token config valid and then turns push sync on. On subscription the sync
 * flag is read. When sync is off or an upload is pending, UploadFunc fills an empty config token
 * from newToken and saves the config with the valid status. It emits false without saving when the
 * shop id or user id is 0 or no token is available. When sync is on and nothing is pending, it
 * emits true without saving. OnUploadedFunc clears the pending flag and turns sync on for any true
 * result.
 */
package app.push.token;

import discount.Discount;
import app.order2.Logger3;
import app.order2.StringUtils;
import app.task.RxTask;
import com.ixtefen.android.ocha.domain.interactor.enumdata.MobileAppPushTokenStatus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import pushsync.SettingsStore;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class UploadTokenTask extends RxTask<Boolean> {
    private SettingsStore pushTokenRepository;
    private String token;
    /**
     * When true, this forces the save even if sync is already on; it is cleared after a true
     * result.
     */
    private boolean tokenUploadPending;
    /**
     * Used only when the stored config has no token; it must be set before subscribing, because
     * UploadFunc reads it when it runs.
     */
    private String newToken;

    private class ReadSyncEnabledFunc implements Func0<Boolean> {
        public ReadSyncEnabledFunc() {
        }

        @Override
        public Boolean call() {
            return Boolean.valueOf(UploadTokenTask.this.pushTokenRepository.isSyncEnabled());
        }
    }

    private class UploadFunc implements Func1<Boolean, Observable<Boolean>> {
        public UploadFunc() {
        }

        @Override
        public Observable<Boolean> call(Boolean bool) {
            if (!bool.booleanValue() || UploadTokenTask.this.tokenUploadPending) {
                if (!StringUtils.isEmpty(UploadTokenTask.this.token)) {
                    UploadTokenTask.this.pushTokenRepository.hasKey(UploadTokenTask.this.token);
                }
                Discount config = UploadTokenTask.this.pushTokenRepository.getConfig();
                if (StringUtils.isEmpty(config.token)) {
                    config.token = UploadTokenTask.this.newToken;
                }
                // For example, shop id 5, user id 7 and a token go on to the save, while a shop id
                // of 0 returns false, so OnUploadedFunc leaves both flags as they were.
                if (config.shopId == 0 || config.userId == 0 || StringUtils.isEmpty(config.token)) {
                    return Observable.just(Boolean.FALSE);
                }
                Logger3.info("UploadToken started " + config.shopId + " " + config.userId);
                config.status = MobileAppPushTokenStatus.STATUS_VALID.id;
                return UploadTokenTask.this.pushTokenRepository.saveConfig(config);
            }
            return Observable.just(Boolean.TRUE);
        }
    }

    private class OnUploadedFunc implements Func1<Boolean, Boolean> {
        public OnUploadedFunc() {
        }

        @Override
        public Boolean call(Boolean bool) {
            if (bool.booleanValue()) {
                Logger3.info("UploadToken successful");
                UploadTokenTask.this.tokenUploadPending = false;
                UploadTokenTask.this.pushTokenRepository.setSyncEnabled(true);
            }
            return bool;
        }
    }

    protected UploadTokenTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, SettingsStore pushTokenRepository2) {
        super(backgroundExecutor, schedulerProvider);
        this.pushTokenRepository = pushTokenRepository2;
    }

    @Override // app.task.RxTask
    public Observable<Boolean> createTask() {
        return Observable.fromCallable(new ReadSyncEnabledFunc()).flatMap(new UploadFunc()).map(new OnUploadedFunc());
    }

    public void setNewToken(String str) {
        this.newToken = str;
    }

    public void setToken(String str) {
        this.token = str;
    }
}
