/*
 * Retrofit calls for the cart: look up a cart id, optionally by version, read its details and
 * create or update it. Several endpoints appear twice, as an Observable for Rx chains and as a
 * Call for callers that execute or enqueue the request directly.
 */
package com.ixtefen.android.ocha.framework.service.cart;

import cart.CartDetailRequest;
import cart.CartDetailResponse;
import cart.CartIdRequest;
import cart.CartIdResponse;
import cart.CartUpdateRequest;
import cart.CartVersionRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CartService {
    @POST("/api/cart/get/") Observable<CartIdResponse> getCartId(@Body CartIdRequest request);
    @POST("/api/cart/get/asc/") Observable<CartIdResponse> getCartIdByVersion(@Body CartVersionRequest request);
    @POST("/api/cart/details/") Observable<CartDetailResponse> getCartDetail(@Body CartDetailRequest request);
    @POST("/api/cart/details/") Call<CartDetailResponse> fetchCartDetail(@Body CartDetailRequest request);
    @POST("/api/cart/update/") Observable<CartDetailResponse> createOrUpdateCart(@Body CartUpdateRequest request);

    /**
     * Call form of createOrUpdateCart, for callers that run the request with execute().
     */
    @POST("/api/cart/update/") Call<CartDetailResponse> createOrUpdateCartSync(@Body CartUpdateRequest request);

    @POST("/api/cart/get/asc/") Call<CartIdResponse> fetchCartIdByVersion(@Body CartVersionRequest request);
}
