/*
 * Declares the Retrofit endpoints for menu items: a versioned fetch that returns sync data, a
 * batch create-or-update, and a multipart image upload. Each Observable sends its POST only when
 * subscribed.
 */
package com.ixtefen.android.ocha.framework.service.item;

import app.item2.ItemPackList;
import app.item2.ItemSyncData;
import app.item2.ItemVersion;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ItemService {
    @POST("/api/item/get/")
    Observable<ItemSyncData> getItems(@Body ItemVersion request);

    @POST("/api/item/update/")
    Observable<Object> createOrUpdateItems(@Body ItemPackList request);

    /**
     * The three named parts are plain text, with the clientKey argument sent as verify_code; the
     * file part needs no name because MultipartBody.Part carries its own.
     */
    @Multipart
    @POST("/api/v1/avatar/upload/")
    Observable<Object> uploadItemImage(
            @Part("uid") RequestBody uid,
            @Part("client_id") RequestBody clientId,
            @Part("verify_code") RequestBody clientKey,
            @Part MultipartBody.Part file
    );
}
