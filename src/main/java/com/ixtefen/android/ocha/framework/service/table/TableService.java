/*
 * Retrofit calls that fetch tables for a TableVersion, typed as TableSyncResponse, and send table
 * updates whose reply is left as Object.
 */
package com.ixtefen.android.ocha.framework.service.table;

import telvinex.TelviNexResponse;
import telvinex.TableSyncResponse;
import telvinex.TableVersion;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TableService {

    @POST("/api/table/get/")
    Observable<TableSyncResponse> getTables(@Body TableVersion tableVersion);

    @POST("/api/table/update/")
    Observable<Object> updateTables(@Body TelviNexResponse telviNexResponse);

}
