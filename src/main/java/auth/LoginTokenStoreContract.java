package auth;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;

import rx.Observable;

/**
 * Keeps the login token reply of the signed-in user across restarts.
 */
public interface LoginTokenStoreContract {
    boolean saveToken(GetLoginTokenResponseModel model);

    boolean clear();

    /** Emits the saved reply, or fails with NoTokenFoundException when none is saved. */
    Observable<GetLoginTokenResponseModel> getToken();

    default boolean save(GetLoginTokenResponseModel model) {
        return saveToken(model);
    }

    default boolean saveLoginToken(GetLoginTokenResponseModel model) {
        return saveToken(model);
    }

    default Observable<GetLoginTokenResponseModel> getLoginToken() {
        return getToken();
    }
}
