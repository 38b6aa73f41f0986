/*
 * Retrofit calls for subscription data: subscription details, hardware rental and subscription
 * logs come back as untyped Object, while the login verification call posts a LoginVerifyRequest
 * and parses a ShopInfoResponse.
 */
package com.ixtefen.android.ocha.framework.service.solvivo;

import subscription.LoadHardwareRentalRequest;
import subscription.LoadSubscriptionLogsRequest;
import subscription.LoadSubscriptionRequest;

import app.subscription2.LoginVerifyRequest;
import app.subscription2.ShopInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SubscriptionService {
    @POST("/api/subscription/v2/get/") Observable<Object> loadSubscription(@Body LoadSubscriptionRequest request);
    @POST("/api/hardware/rental/get/") Observable<Object> loadHardwareRental(@Body LoadHardwareRentalRequest request);
    @POST("/api/validate/shop/info/get/") Observable<ShopInfoResponse> loginVerify(@Body LoginVerifyRequest request);
    @POST("/api/subscription/v2/log/get/") Observable<Object> loadSubscriptionLogs(@Body LoadSubscriptionLogsRequest request);
}
