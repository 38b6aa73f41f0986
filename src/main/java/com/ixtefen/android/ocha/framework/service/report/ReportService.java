/*
 * Declares a Retrofit interface whose methods each POST a request object as the body to a report
 * or transaction-history path and return an RxJava Observable of the reply. Every reply except one
 * is typed as Object, so callers convert it themselves. The methods share no state and can be
 * called in any order.
 */
package com.ixtefen.android.ocha.framework.service.report;

import app.report.cartediting.CartEditingRequest;

import base.ApiResponse;

import report.ListRequest;
import report.ReportRequest;
import report.ShopReportRequest;

import reportmodel.DateRequest;
import reportmodel.HomeReportRequest;
import reportmodel.ReportFilterRequest;
import reportmodel.ReportMenuVersionRequest;
import reportmodel.ReportQuery;
import reportmodel.ShopIdRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ReportService {

    @POST("/api/report/homepage/")
    Observable<Object> getHomeReportData(@Body HomeReportRequest reportRequest);

    @POST("/api/report/shop/")
    Observable<Object> getShopReport(@Body ReportFilterRequest reportRequest);

    @POST("/api/report/member/sales/get/")
    Observable<Object> getSaleByMemberReport(@Body ShopReportRequest request);

    @POST("/api/report/menu/get/")
    Observable<Object> getMenuReport(@Body ReportMenuVersionRequest paramsRequest);

    @POST("/api/report/bill/current/")
    Observable<Object> getCurrentBillReport(@Body ShopIdRequest requestObject);

    @POST("/api/report/v2/")
    Observable<Object> getReport(@Body ReportQuery requestObject);

    /**
     * Unlike the other calls here, this one is typed with the common ApiResponse, because it asks
     * for the daily report for a date to be emailed instead of returning report data.
     */
    @POST("/api/email/dailyreport/")
    Observable<ApiResponse> requestPastReportEmail(@Body DateRequest requestObject);

    @POST("/api/transaction/history/")
    Observable<Object> getTransactionHistory(@Body ListRequest requestObject);

    @POST("/api/transaction/history/cancelled/get/")
    Observable<Object> getCancelledOrders(@Body ReportRequest requestObject);

    @POST("/api/report/cart/editing/load/")
    Observable<Object> getCartEditingData(@Body CartEditingRequest paramsRequest);
}
