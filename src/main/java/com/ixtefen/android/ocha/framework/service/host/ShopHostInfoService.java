/*
 * Retrofit calls for shop host info: the fetch posts a GetHostInfoRequest and parses a
 * HostInfoResponse, and the update posts a HostInfoDto answered by an ApiResponse.
 */
package com.ixtefen.android.ocha.framework.service.host;

import base.ApiResponse;

import app.hostinfo.GetHostInfoRequest;
import app.hostinfo.HostInfoDto;
import app.hostinfo.HostInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ShopHostInfoService {
    @POST("/api/shop/host/info/get/") Observable<HostInfoResponse> getHostInfo(@Body GetHostInfoRequest request);
    @POST("/api/shop/host/info/update/") Observable<ApiResponse> updateHostInfo(@Body HostInfoDto request);
}
