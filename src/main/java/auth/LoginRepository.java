package auth;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.ServerTimeResponseModel;

import base.ApiResponse;
import rx.Observable;

/**
 * Login step after the prepare step, the server ping and the logout.
 */
public interface LoginRepository {
    /** passwordHash is the password's MD5 hex (CryptoUtil.encodePassword). */
    Observable<GetLoginTokenResponseModel> loginWithPasswordHash(String passwordHash, String salt, String finalSalt);

    Observable<GetLoginTokenResponseModel> loginWithToken(String uid, String token, long branchId);

    /** The plain password, hashed here. */
    Observable<GetLoginTokenResponseModel> loginWithPassword(String password, String salt, String finalSalt);

    Observable<ServerTimeResponseModel> ping();

    /** Ends the session on the server, which drops its token. */
    Observable<ApiResponse> logout();

    default Observable<GetLoginTokenResponseModel> login(String passwordHash, String salt, String finalSalt) {
        return loginWithPasswordHash(passwordHash, salt, finalSalt);
    }

    default Observable<GetLoginTokenResponseModel> loginWithOtp(String password, String salt, String finalSalt) {
        return loginWithPassword(password, salt, finalSalt);
    }

    default Observable<ApiResponse> clearData() {
        return logout();
    }
}
