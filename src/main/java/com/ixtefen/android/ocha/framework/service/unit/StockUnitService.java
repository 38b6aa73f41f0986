/*
 * Retrofit calls to sync stock units: the read sends a StockUnitVersion and gets a
 * StockUnitsUpdate, while the update sends a StockUnitsResponse and gets an untyped reply.
 */
package com.ixtefen.android.ocha.framework.service.unit;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import app.cache.model.StockUnitVersion;
import app.cache.model.StockUnitsResponse;
import app.cache.model.StockUnitsUpdate;

public interface StockUnitService {

    @POST("/api/stock/unit/get/")
    Observable<StockUnitsUpdate> getStockUnits(@Body StockUnitVersion stockUnitVersion);

    @POST("/api/stock/unit/update/")
    Observable<Object> createOrUpdateStockUnits(@Body StockUnitsResponse stockUnitsResponse);
}
