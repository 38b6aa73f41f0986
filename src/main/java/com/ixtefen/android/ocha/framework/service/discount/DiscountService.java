/*
 * Retrofit calls for discounts: create-or-update posts a DiscountResponse and gets an untyped
 * reply, while the fetch posts a DiscountVersion and parses a DiscountSyncResponse.
 */
package com.ixtefen.android.ocha.framework.service.discount;

import discount.DiscountResponse;
import discount.DiscountSyncResponse;
import discount.DiscountVersion;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DiscountService {

    @POST("/api/discount/update/") Observable<Object> createOrUpdateDiscounts(@Body DiscountResponse request);
    @POST("/api/discount/get/") Observable<DiscountSyncResponse> getDiscounts(@Body DiscountVersion request);
}
