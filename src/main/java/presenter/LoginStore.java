/*
 * Stores a login token and reads the login state back as an Observable; loadLoginToken delegates
 * to getLoginState.
 */
package presenter;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

import rx.Observable;

public interface LoginStore {
    void saveLogin(LoginToken loginToken);

    Observable<LoginToken> getLoginState();

    default Observable<LoginToken> loadLoginToken() {
        return getLoginState();
    }
}
