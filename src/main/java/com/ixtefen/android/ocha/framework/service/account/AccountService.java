/*
 * Declares the Retrofit calls for disabling an account in two POSTs: a prepare request whose reply
 * is left untyped as Object, then the disable request answered with an ApiResponse.
 */
package com.ixtefen.android.ocha.framework.service.account;

import com.ixtefen.android.ocha.framework.service.account.model.DisableAccountPrepareRequest;
import com.ixtefen.android.ocha.framework.service.account.model.DisableAccountRequest;

import base.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AccountService {

    @POST("/api/auth/account/disable/prepare/") Observable<Object> disableAccountPrepare(@Body DisableAccountPrepareRequest request);
    @POST("/api/auth/account/disable/") Observable<ApiResponse> disableAccount(@Body DisableAccountRequest request);
}
