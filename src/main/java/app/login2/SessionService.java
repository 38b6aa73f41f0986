package app.login2;

import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;

import rx.Observable;

/**
 * What the automatic login asks beside the login itself: a log entry for each retry, and the
 * release that this app version should move to.
 */
public interface SessionService {
    void logRetryAttempt(String shopName, int retryId);

    /** The release to move to, or null when none is due. */
    Observable<VersionRelease> getVersion();
}
