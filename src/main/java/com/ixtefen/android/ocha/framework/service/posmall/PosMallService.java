/*
 * Retrofit contract for product, rental and in-app subscription calls, each taking the
 * Authorization header value as an argument on every request. The rental calls also send
 * Accept-Language and append shop_id as a query parameter; all replies are typed Object.
 */
package com.ixtefen.android.ocha.framework.service.posmall;

import posmall.PosMallPurchaseRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PosMallService {

    @GET("/product/printer/paper/")
    Observable<Object> getPrinterPapers(@Header("Authorization") String token);

    /**
     * shop_id is added as a query string; for example, shopId 42 yields
     * /ocha-client/rental/status/?shop_id=42.
     */
    @GET("/ocha-client/rental/status/")
    Observable<Object> getRentalStatus(@Header("Authorization") String token, @Header("Accept-Language") String language, @Query("shop_id") long shopId);

    @GET("/ocha-client/rental/payment/history/")
    Observable<Object> getRentalHistory(@Header("Authorization") String token, @Header("Accept-Language") String language, @Query("shop_id") long shopId);

    @GET("/product/subscription/iap/")
    Observable<Object> getItems(@Header("Authorization") String token);

    @POST(" /order/in-app-purchase/google/subscription/client/")
    Observable<Object> sendInAppPurchase(@Header("Authorization") String token, @Body PosMallPurchaseRequest result);
}
