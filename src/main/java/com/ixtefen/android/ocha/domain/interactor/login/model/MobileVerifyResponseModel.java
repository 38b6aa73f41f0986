/*
 * Gson-mapped reply to a mobile verification request, carrying a salt, the new mobile number, a
 * verification code, the remaining OTP limit and a list of untyped messages.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import base.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MobileVerifyResponseModel extends ApiResponse implements Serializable {
    @SerializedName("salt")
    public String salt;
    @SerializedName("new_mobile_no")
    public String newMobile;
    @SerializedName("verify_code")
    public String verifyCode;
    @SerializedName("otp_remaining_limit")
    public int otpRemainingLimit;
    @SerializedName("messages")
    public List<Object> messages;
}
