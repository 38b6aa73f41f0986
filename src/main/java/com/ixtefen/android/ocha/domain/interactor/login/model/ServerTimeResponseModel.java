package com.ixtefen.android.ocha.domain.interactor.login.model;

import base.ApiResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Server clock reply. timestamp stays 0 if the field is missing.
 */
public class ServerTimeResponseModel extends ApiResponse {
    @SerializedName("timestamp")
    public long timestamp;

    /** A ping reply is valid when the server reports no error. */
    public boolean isValid() {
        return isSuccess();
    }
}
