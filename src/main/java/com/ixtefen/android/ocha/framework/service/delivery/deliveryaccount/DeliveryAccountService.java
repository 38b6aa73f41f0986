/*
 * One Retrofit call that posts a FoodyAccountRequest for delivery account info and leaves the
 * reply untyped as Object.
 */
package com.ixtefen.android.ocha.framework.service.delivery.deliveryaccount;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import deliveryaccount.FoodyAccountRequest;

public interface DeliveryAccountService {
    @POST("/api/foody/account/get/") Observable<Object> getAccountInfo(@Body FoodyAccountRequest request);
}
