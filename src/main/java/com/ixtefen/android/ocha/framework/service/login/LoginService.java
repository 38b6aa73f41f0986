/*
 * Retrofit contract for authentication: three login routes (password, token and mobile OTP), each
 * paired with a prepare endpoint under /api/auth/login/prepare/, plus ping, TGS token fetch and
 * logout. Bodies are serialized by the configured converter, and each request fires on
 * subscription.
 */
package com.ixtefen.android.ocha.framework.service.login;

import app.auth.AuthRequest;
import app.auth.OtpLoginRequest;
import app.auth.PasswordLoginRequest;
import app.auth.TokenRequest;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.MobileVerifyResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.ServerTimeResponseModel;
import com.ixtefen.android.ocha.framework.service.login.model.OTPLoginPrepareRequestData;

import base.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {
    @POST("/api/auth/login/")
    Observable<GetLoginTokenResponseModel> passwordLogin(@Body PasswordLoginRequest request);

    /**
     * Uses the same PasswordLoginRequest type as passwordLogin but posts to the token login path.
     */
    @POST("/api/auth/login/token/")
    Observable<GetLoginTokenResponseModel> tokenLogin(@Body PasswordLoginRequest request);

    @POST("/api/auth/login/mobile/")
    Observable<GetLoginTokenResponseModel> otpLogin(@Body OtpLoginRequest request);

    @POST("/api/auth/login/prepare/")
    Observable<MobileVerifyResponseModel> passwordLoginPrepare(@Body AuthRequest request);

    @POST("/api/auth/login/prepare/token/")
    Observable<MobileVerifyResponseModel> tokenLoginPrepare(@Body TokenRequest request);

    @POST("/api/auth/login/prepare/mobile/")
    Observable<MobileVerifyResponseModel> otpLoginPrepare(@Body OTPLoginPrepareRequestData request);

    /**
     * ping, getTGSToken and logout accept any Object as body, so the caller decides the payload's
     * shape; only ping's reply is parsed into a dedicated model.
     */
    @POST("/api/ping/")
    Observable<ServerTimeResponseModel> ping(@Body Object requestData);

    @POST("/api/tgs/token/get/")
    Observable<Object> getTGSToken(@Body Object requestData);

    @POST("/api/auth/logout/")
    Observable<ApiResponse> logout(@Body Object requestData);
}
