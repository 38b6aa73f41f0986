/*
 * Retrofit calls for advertising: one fetches all ads with an untyped Object reply, the other
 * posts an AdvertiserProfile to the SMS send path and gets an ApiResponse.
 */
package com.ixtefen.android.ocha.framework.service.advertising;

import app.advertising.AdvertiserProfile;
import app.advertising.GetAdvertisingRequest;

import base.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AdvertisingService {
    @POST("/api/advertising/get/") Observable<Object> getAllAdvertising(@Body GetAdvertisingRequest request);
    @POST("/api/advertising/sms/send/") Observable<ApiResponse> sendSMS(@Body AdvertiserProfile request);
}
