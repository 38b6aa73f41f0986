/*
 * Body for the disable-account prepare call, carrying one value read from SecuritySDK whenever an
 * instance is constructed.
 */
package com.ixtefen.android.ocha.framework.service.account.model;

import androidx.annotation.Keep;

import com.ixtefen.android.ocha.framework.security.SecuritySDK;
import com.google.gson.annotations.SerializedName;

@Keep
public class DisableAccountPrepareRequest {
    @SerializedName("app_df")
    public String appDf = SecuritySDK.instance.getFingerPrint();
}
