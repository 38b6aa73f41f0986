package auth;

import com.ixtefen.android.ocha.domain.interactor.login.model.AppVersionInfo;

import rx.Observable;

/**
 * Asks the server about this app version.
 */
public interface ServiceConfig {
    Observable<AppVersionInfo> checkVersion(String data);
}
