/*
 * Gson request body for the mobile OTP login prepare call, built from the given number plus values
 * read once at construction.
 */
package com.ixtefen.android.ocha.framework.service.login.model;

import androidx.annotation.Keep;

import app.batch.ServerUrls;

import com.ixtefen.android.ocha.framework.security.SecuritySDK;
import com.google.gson.annotations.SerializedName;

@Keep
public class OTPLoginPrepareRequestData {
    @SerializedName("mobile_no")
    public String mobileNumber;
    @SerializedName("client_type")
    public int clientType;
    @SerializedName("client_version")
    public int clientVersion;
    @SerializedName("app_df")
    public String appDf;

    public OTPLoginPrepareRequestData(String mobileNumber) {
        this.appDf = SecuritySDK.instance.getFingerPrint();
        this.mobileNumber = mobileNumber;
        clientType = ServerUrls.liveEnvIndex;
        clientVersion = ServerUrls.airpayEnvIndex;
    }
}
