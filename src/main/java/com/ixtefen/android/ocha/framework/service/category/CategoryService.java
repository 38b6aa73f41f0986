/*
 * Retrofit calls for categories: a fetch that posts a CategoryVersionResponse and receives a
 * CategorySyncResponse, and a create-or-update that posts a CategoryPayload and receives a
 * CategoryListResponse.
 */
package com.ixtefen.android.ocha.framework.service.category;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import category.sync.CategoryListResponse;
import category.sync.CategoryPayload;
import category.sync.CategorySyncResponse;
import category.sync.CategoryVersionResponse;

public interface CategoryService {
    @POST("/api/category/get/") Observable<CategorySyncResponse> getCategories(@Body CategoryVersionResponse request);
    @POST("/api/category/update/") Observable<CategoryListResponse> createOrUpdateCategories(@Body CategoryPayload request);
}
