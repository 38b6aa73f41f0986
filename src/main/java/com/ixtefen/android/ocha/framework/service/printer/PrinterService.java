/*
 * Declares Retrofit HTTP calls for printer paper orders, sales reports and printer settings. Every
 * method is a POST whose single argument becomes the request body, and its reply arrives through
 * an RxJava 1 Observable.
 */
package com.ixtefen.android.ocha.framework.service.printer;

import com.ixtefen.android.ocha.domain.interactor.printer.model.NewPaperOrderRequest;
import com.ixtefen.android.ocha.domain.interactor.printer.model.PaperItemsInfoRequest;
import com.ixtefen.android.ocha.domain.interactor.printer.model.PaperOrdersHistoryRequest;
import com.ixtefen.android.ocha.domain.interactor.printer.model.ShopTimeRange;

import printers.GetPrintersRequestModel;
import printers.GetPrintersResponseModel;
import printers.UpdatePrinterRequestModel;
import printers.UpdatePrinterResponseModel;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PrinterService {

    // shop printer paper order endpoints
    @POST("/api/printerpaper/posorder/get/")
    Observable<Object> getPaperOrdersHistory(@Body PaperOrdersHistoryRequest body);

    /**
     * Paths start with a slash, so Retrofit resolves them against the host root of the base URL
     * and drops any path the base URL carries.
     */
    @POST("/api/printerpaper/positem/get/")
    Observable<Object> getPaperItemsInfo(@Body PaperItemsInfoRequest body);

    @POST("/api/printerpaper/posorder/add/")
    Observable<Object> placeNewPaperOrder(@Body NewPaperOrderRequest body);

    // sales data endpoints
    @POST("/api/salesreport/get/")
    Observable<Object> getSalesReport(@Body ShopTimeRange shopTimeRange);

    // printer endpoints
    @POST("/api/printer/get/")
    Observable<GetPrintersResponseModel> getPrinters(@Body GetPrintersRequestModel getPrintersRequestModel);

    /**
     * The printer calls are the only ones here with typed replies; the paper and sales calls yield
     * an untyped Object that callers must interpret.
     */
    @POST("/api/printer/update/")
    Observable<UpdatePrinterResponseModel> updatePrinter(@Body UpdatePrinterRequestModel updatePrinterRequestModel);

}
