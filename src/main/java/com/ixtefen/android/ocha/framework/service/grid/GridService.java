/*
 * Retrofit calls for grid pages: the fetch posts a GridVersionInfo and parses a PagedGridResponse,
 * and the update posts a PagedCidResponse and parses a PagedResponse.
 */
package com.ixtefen.android.ocha.framework.service.grid;

import app.pagesync.GridVersionInfo;
import app.pagesync.PagedCidResponse;
import app.pagesync.PagedGridResponse;
import app.pagesync.PagedResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GridService {
    @POST("/api/grid/get/") Observable<PagedGridResponse> getGridPages(@Body GridVersionInfo request);
    @POST("/api/grid/update/") Observable<PagedResponse> updateGridPages(@Body PagedCidResponse request);
}
