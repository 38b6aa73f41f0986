/*
 * Retrofit interface for exchanging print logs with the server: one POST fetches log updates for
 * the given version info, and the other uploads logs and returns a generic ApiResponse.
 */
package com.ixtefen.android.ocha.framework.service.printlog;

import app.model.printing.PrintingLogVersionInfo;
import app.model.printing.PrintingLogsResponse;
import app.model.printing.PrintingLogsUpdate;
import base.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PrintLogService {

    @POST("/api/printing/log/get/")
    Observable<PrintingLogsUpdate> getPrintLogs(
            @Body PrintingLogVersionInfo printingLogVersionInfo
    );

    @POST("/api/printing/log/add/")
    Observable<ApiResponse> addPrintLogs(
            @Body PrintingLogsResponse printingLogsResponse
    );
}
