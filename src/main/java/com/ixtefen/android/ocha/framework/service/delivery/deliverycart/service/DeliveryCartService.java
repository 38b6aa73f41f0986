/*
 * Retrofit calls acting on delivery orders: confirm, update and reject share one
 * ConfirmDeliveryCartRequest body, while cancel, single-order refresh, bulk refresh and a
 * paginated fetch by version each take their own request type. Most replies are untyped Object.
 */
package com.ixtefen.android.ocha.framework.service.delivery.deliverycart.service;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import delivery.CancelDeliveryCartRequest;
import delivery.CartDetailByReferenceRequest;
import delivery.ConfirmDeliveryCartRequest;
import app.delivery.model.DeliveryCartsRequest;
import app.delivery.model.DeliveryCartsResponse;
import delivery.RefreshCartRequest;

import base.ApiResponse;

public interface DeliveryCartService {
    @POST("/api/delivery/confirm/") Observable<Object> confirmDeliveryCart(@Body ConfirmDeliveryCartRequest request);
    @POST("/api/delivery/update/") Observable<Object> updateDeliveryCart(@Body ConfirmDeliveryCartRequest request);
    @POST("/api/delivery/reject/") Observable<Object> rejectDeliveryCart(@Body ConfirmDeliveryCartRequest request);
    @POST("/api/v2/delivery/cancel/") Observable<Object> cancelDeliveryCart(@Body CancelDeliveryCartRequest request);
    @POST("/api/delivery/order/single/refresh/") Observable<Object> getCartDetailByReference(@Body CartDetailByReferenceRequest request);
    /**
     * Unlike the other paths this one has no leading slash, so Retrofit resolves it against the
     * base URL's path instead of starting again from the host root.
     */
    @POST("api/delivery/order/refresh/") Observable<ApiResponse> refreshCart(@Body RefreshCartRequest request);
    @POST("/api/delivery/order/get/important/pagination/")
    Observable<DeliveryCartsResponse> getCartsByVersion(@Body DeliveryCartsRequest request);
}
