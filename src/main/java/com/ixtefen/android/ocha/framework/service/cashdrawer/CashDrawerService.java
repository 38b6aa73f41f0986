/*
 * Retrofit calls for the cash drawer session: the current SessionState is posted to fetch a
 * DrawerSyncResponse, and updates post a DrawerSyncRequest that comes back as the same type.
 */
package com.ixtefen.android.ocha.framework.service.cashdrawer;

import session.DrawerSyncRequest;
import session.DrawerSyncResponse;
import session.SessionState;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CashDrawerService {
    @POST("/api/cashdrawer/get/") Observable<DrawerSyncResponse> syncCashDrawerSession(@Body SessionState request);
    @POST("/api/cashdrawer/update/") Observable<DrawerSyncRequest> updateCashDrawerSession(@Body DrawerSyncRequest request);
}
