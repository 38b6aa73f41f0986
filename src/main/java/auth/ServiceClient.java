package auth;

import com.ixtefen.android.ocha.domain.interactor.login.model.AppVersionInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;

import rx.Observable;

/**
 * The version check with its last answer kept: the release that the app should move to, if any.
 */
public interface ServiceClient {
    boolean saveVersionCheck(AppVersionInfo appVersionInfo);

    /** Asks the server; when that fails, answers from the kept check. */
    Observable<VersionRelease> getVersionRelease(String data, int cacheTime);

    Observable<VersionRelease> getCachedVersion();
}
