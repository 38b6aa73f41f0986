/*
 * Single Retrofit call fetching banners; the reply stays untyped Object, so Gson hands back
 * generic maps and lists.
 */
package com.ixtefen.android.ocha.framework.service.banner;

import banner.GetBannersRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BannerService {
    @POST("/api/banner/get/") Observable<Object> getBanners(@Body GetBannersRequest request);
}
