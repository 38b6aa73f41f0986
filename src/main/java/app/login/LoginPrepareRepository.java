/*
 * Sends the two login-prepare calls to LoginService: one keyed by a stored login token, and one
 * keyed by a uid and token. Each call's observable is returned after NetworkUtil.applyNetworkRetry
 * has wrapped it.
 */
package app.login;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.ixtefen.android.ocha.domain.interactor.login.model.MobileVerifyResponseModel;
import com.ixtefen.android.ocha.framework.service.login.LoginService;

import app.auth.AuthRequest;
import app.auth.TokenRequest;
import app.core.NetworkUtil;
import auth.LoginPrepareContract;
import rx.Observable;

public class LoginPrepareRepository implements LoginPrepareContract {
	private LoginService loginService;
	public LoginPrepareRepository(LoginService loginService){
		this.loginService = loginService;
	}


	@Override
	public Observable<MobileVerifyResponseModel> prepareTokenLogin(LoginToken loginToken) {
		// Only the token's uid and tokenId are sent.
		TokenRequest request = new TokenRequest(loginToken.uid, loginToken.tokenId);
		return NetworkUtil.applyNetworkRetry(loginService.tokenLoginPrepare(request));
	}

	@Override
	public Observable<MobileVerifyResponseModel> preparePasswordLogin(String uid, String token) {
		AuthRequest request = new AuthRequest(uid, token);
		return NetworkUtil.applyNetworkRetry(loginService.passwordLoginPrepare(request));
	}
}
