/*
 * Gson-mapped bundle tying an owner mobile and username to a final password hash, its salt and the
 * full login token reply, so they can be stored or sent as one object. The constructor assigns
 * each argument to its field as given.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginCredentialsModel {
    @SerializedName(value = "owner_mobile")
    public String ownerMobile;

    @SerializedName(value = "username")
    public String username;

    @SerializedName(value = "final_password_hash")
    public String finalPasswordHash;

    @SerializedName(value = "salt")
    public String salt;

    @SerializedName(value = "token_response_model")
    public GetLoginTokenResponseModel tokenResponseModel;

    public LoginCredentialsModel(String ownerMobile, String username, String finalPasswordHash, String salt, GetLoginTokenResponseModel tokenResponseModel) {
        this.ownerMobile = ownerMobile;
        this.username = username;
        this.finalPasswordHash = finalPasswordHash;
        this.tokenResponseModel = tokenResponseModel;
        this.salt = salt;
    }
}
