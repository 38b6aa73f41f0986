/*
 * Request body for the sign-up prepare call, with JSON names fixed by SerializedName and @Keep
 * guarding the class from code shrinking.
 */
package com.ixtefen.android.ocha.framework.service.signup.model;

import androidx.annotation.Keep;

import com.ixtefen.android.ocha.framework.security.SecuritySDK;
import com.google.gson.annotations.SerializedName;

@Keep
public class SignUpPrepareRequestData {

	@SerializedName("mobile_number")
	public String mobileNumber;

	/**
	 * Set from SecuritySDK when the object is built, so callers only fill the mobile number.
	 */
	@SerializedName("app_df")
	public String appDf = SecuritySDK.instance.getFingerPrint();

}
