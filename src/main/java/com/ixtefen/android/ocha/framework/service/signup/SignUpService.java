/*
 * Declares two Retrofit POST calls for account sign-up, a prepare step taking
 * SignUpPrepareRequestData and the sign-up itself taking SignUpRequestData, both returning untyped
 * Observable replies.
 */
package com.ixtefen.android.ocha.framework.service.signup;

import com.ixtefen.android.ocha.framework.service.signup.model.SignUpPrepareRequestData;
import com.ixtefen.android.ocha.framework.service.signup.model.SignUpRequestData;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SignUpService {

    @POST("/api/auth/signup/")
    Observable<Object> signUp(@Body SignUpRequestData oSignUpRequestData);

    @POST("/api/auth/signup/prepare/")
    Observable<Object> signUpPrepare(@Body SignUpPrepareRequestData oSignUpPrepareRequestData);

}
