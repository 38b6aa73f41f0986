/*
 * Retrofit calls for extra fees: the fetch posts an ExtraFeeVersionResponse and parses an
 * ExtraFeeSyncResponse, and create-or-update posts an ExtraFeeList with an untyped Object reply.
 */
package com.ixtefen.android.ocha.framework.service.extrafee;

import extrafee.ExtraFeeList;
import extrafee.ExtraFeeSyncResponse;
import extrafee.ExtraFeeVersionResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ExtraFeeService {
    @POST("/api/extra_fee/get/") Observable<ExtraFeeSyncResponse> getExtraFees(@Body ExtraFeeVersionResponse request);
    @POST("/api/extra_fee/update/") Observable<Object> createOrUpdateExtraFees(@Body ExtraFeeList request);
}
