/*
 * Retrofit contract for item modifiers: one POST loads them from the server and another pushes
 * updates, each with its own request and response types, sent when the returned Observable is
 * subscribed.
 */
package com.ixtefen.android.ocha.framework.service.itemmodifier;

import itemmodifier.ItemModifierLoadRequest;
import itemmodifier.ItemModifierLoadResponse;
import itemmodifier.ItemModifierUpdateRequest;
import itemmodifier.ItemModifierUpdateResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ItemModifierService {
    @POST("/api/modifier/get/")
    Observable<ItemModifierLoadResponse> loadFromNetwork(@Body ItemModifierLoadRequest request);

    @POST("/api/modifier/update/")
    Observable<ItemModifierUpdateResponse> updateItemModifier(@Body ItemModifierUpdateRequest request);
}
