package com.ixtefen.android.ocha.framework.service.zendevo;

import app.batch.CheckZendeVoRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import zendevo.CheckZendeVoResponse;
import zendevo.ImageBody;
import zendevo.OchaZendeVoAdRequest;
import zendevo.OchaZendeVoAdResponse;

public interface ZendeVoService {
    @POST("/api/dual_screen/shop/check/")
    Observable<CheckZendeVoResponse> checkShopHaveZendeVoEquipment(@Body CheckZendeVoRequest request);

    /**
     * The upload reply is untyped Object. The ad fetch uses the ocha_dual_screen path and is
     * parsed into OchaZendeVoAdResponse.
     */
    @POST("/api/dual_screen/ad/upload/") Observable<Object> uploadImageAckData(@Body ImageBody imageBody);
    @POST("/api/ocha_dual_screen/ad/get/") Observable<OchaZendeVoAdResponse> getOchaZendeVoAdData(@Body OchaZendeVoAdRequest request);
}
