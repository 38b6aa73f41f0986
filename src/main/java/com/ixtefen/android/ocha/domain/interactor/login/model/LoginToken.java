/*
 * Gson-mapped login token with its id, token text, expiry time, owning uid and type code.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginToken {
    @SerializedName("token_id")
    public long tokenId;

    @SerializedName("login_token")
    public String loginToken;

    @SerializedName("expiry_time")
    public long expiryTime;

    @SerializedName("uid")
    public long uid;
    
    @SerializedName("token_type")
    public int tokenType;

    public String getToken() {
        return loginToken;
    }

    /**
     * Matches the literal token text, so a null loginToken gives false.
     */
    public boolean isOfflineToken() {
        return "offline_token".equals(loginToken);
    }
}
