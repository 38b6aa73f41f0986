/*
 * Serves both SessionService calls: retry logging writes an info line through Logger3, and
 * getVersion returns createTask. createTask asks the ServiceClient for a version release with null
 * and 0 on every call.
 */
package app.login2;

import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;

import app.order2.Logger3;
import app.task.RxTask;
import auth.ServiceClient;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

/**
 * SessionService on the version check, which falls back to its kept answer when the server can't
 * be reached.
 */
public class SessionRepository extends RxTask<VersionRelease> implements SessionService {
    private final ServiceClient versionCheck;

    public SessionRepository(BackgroundExecutor executor, ServiceClient versionCheck, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.versionCheck = versionCheck;
    }

    @Override
    public void logRetryAttempt(String shopName, int retryId) {
        // The shop name fills %s and the retry id fills %d, so shop A on retry 2 gives "automatic
        // login to shop A, attempt 2".
        Logger3.info("[login] automatic login to shop %s, attempt %d", shopName, retryId);
    }

    @Override
    public Observable<VersionRelease> getVersion() {
        return createTask();
    }

    @Override
    protected Observable<VersionRelease> createTask() {
        return versionCheck.getVersionRelease(null, 0);
    }
}
