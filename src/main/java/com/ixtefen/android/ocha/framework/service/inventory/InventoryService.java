/*
 * Declares the Retrofit calls for ingredient lists and stock. Both POST their request as the body
 * and return an RxJava 1 Observable, so no request is sent until something subscribes.
 */
package com.ixtefen.android.ocha.framework.service.inventory;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import w6.IngredientListRequest;
import w6.IngredientResponse;
import w6.IngredientStockRequest;
import w6.IngredientStockResponse;

public interface InventoryService {
    @POST("/api/ingredient/get/") Observable<IngredientResponse> getIngredients(@Body IngredientListRequest request);

    @POST("/api/ingredient/stock/get/") Observable<IngredientStockResponse> getIngredientStocks(@Body IngredientStockRequest request);
}
