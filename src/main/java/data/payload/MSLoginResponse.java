package data.payload;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

import base.ApiResponse;

/**
 * The host's answer to login: the login token for later token logins and the session key (Base64)
 * that encrypts the rest of the session; the waiter reads the key as the salt.
 */
public class MSLoginResponse extends ApiResponse {
    @SerializedName("login_token")
    private LoginToken loginToken;

    @SerializedName("session_key")
    private String sessionKey;

    public LoginToken getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(LoginToken loginToken) {
        this.loginToken = loginToken;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSalt() {
        return sessionKey;
    }
}
