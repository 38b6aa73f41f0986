package auth;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.ixtefen.android.ocha.domain.interactor.login.model.MobileVerifyResponseModel;

import rx.Observable;

/**
 * First step of a login: the server answers the salt and the verify code that the login step
 * hashes with.
 */
public interface LoginPrepareContract {
    Observable<MobileVerifyResponseModel> prepareTokenLogin(LoginToken loginToken);

    /** For the staff account (user name) of the shop with this owner mobile. */
    Observable<MobileVerifyResponseModel> preparePasswordLogin(String shopMobile, String account);

    default Observable<MobileVerifyResponseModel> prepareLogin(String shopMobile, String account) {
        return preparePasswordLogin(shopMobile, account);
    }

    default Observable<MobileVerifyResponseModel> verifyMobile(String shopMobile, String account) {
        return preparePasswordLogin(shopMobile, account);
    }
}
