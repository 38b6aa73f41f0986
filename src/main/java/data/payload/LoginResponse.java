package data.payload;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;

/**
 * The host's answer to prepare-login: the salt that the login key is derived with (the waiter's
 * password login calls it the session token).
 */
public class LoginResponse extends ApiResponse {
    @SerializedName("salt")
    private String salt;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSessionToken() {
        return salt;
    }
}
