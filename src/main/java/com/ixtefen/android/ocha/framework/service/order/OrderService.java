/*
 * Retrofit contract for orders and payments: order create or update, transaction history list and
 * search, unpaid order sync and update, tax invoice update, refund, delivery lookup, and airpay QR
 * payments with a payment check. Several methods share one path but differ in body or reply type.
 * This lets callers choose the request shape, or how much of the reply gets parsed.
 */
package com.ixtefen.android.ocha.framework.service.order;

import order.CartDeletedOrderRequest;
import orderapi.OrderRequest;
import order.SearchNowOrderRequest;
import search.SearchRequest;

import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.CsBPaymentRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.CsBPaymentResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.InvoicePrintResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoiceResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundChangeRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderUpdateRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderUpdateResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderService {
    /**
     * createOrUpdateOrder, createOrUpdateOrderSync and createOrderWithCartDeleted all post to
     * /api/order/update/. The first two send an OrderRequest and the third sends a
     * CartDeletedOrderRequest; all three parse the reply as OrderPackResponse.
     */
    @POST("/api/order/update/")
    Observable<OrderPackResponse> createOrUpdateOrder(@Body OrderRequest request);

    /**
     * Returns a Call, so execute() blocks the calling thread until the reply arrives; on Android
     * it must not run on the main thread.
     */
    @POST("/api/order/update/")
    retrofit2.Call<OrderPackResponse> createOrUpdateOrderSync(@Body OrderRequest request);

    @POST("/api/order/update/")
    Observable<OrderPackResponse> createOrderWithCartDeleted(@Body CartDeletedOrderRequest request);

    /**
     * getOrders and getDeliveryOrders post the same OrderListRequest to the same history path.
     * This one parses the reply as OrderPackResponse, while the delivery variant leaves it as
     * Object.
     */
    @POST("/api/transaction/history/")
    Observable<OrderPackResponse> getOrders(@Body OrderListRequest request);

    /**
     * searchOrders and searchDeliveryOrders are identical in path, body type and Object reply;
     * only their names differ.
     */
    @POST("/api/transaction/history/search/")
    Observable<Object> searchOrders(@Body SearchRequest request);

    @POST("/api/unpaid_order/details/")
    Observable<UnpaidOrderSyncResponseModel> getUnpaidOrders(@Body UnpaidOrderSyncRequest request);

    @POST("/api/unpaid_order/update/")
    Observable<UnpaidOrderUpdateResponseModel> updateUnpaidOrder(@Body UnpaidOrderUpdateRequestModel request);

    @POST("/api/order/invoice/update/")
    Observable<InvoicePrintResponse> updateTaxInvoice(@Body OrderInvoiceResponse request);

    @POST("/api/order/refund/add/")
    Observable<Object> refundAirPay(@Body OrderRefundChangeRequest request);

    @POST("/api/transaction/history/")
    Observable<Object> getDeliveryOrders(@Body OrderListRequest request);

    @POST("/api/transaction/history/search/")
    Observable<Object> searchDeliveryOrders(@Body SearchRequest request);

    @POST("/api/delivery/order/get/reference/")
    Observable<Object> searchNowOrderByCode(@Body SearchNowOrderRequest request);

    /**
     * getQRCodeDynamic and qrPayOrder post to the separate csb and bsc airpay pay paths.
     * inquiryPayment posts to the order_payment check path.
     */
    @POST("/api/airpay/csb/pay/")
    Observable<CsBPaymentResponseModel> getQRCodeDynamic(@Body CsBPaymentRequestModel request);

    @POST("/api/airpay/order_payment/check/")
    Observable<Object> inquiryPayment(@Body OnlinePaymentCheckRequestModel request);

    @POST("/api/airpay/bsc/pay/")
    Observable<Object> qrPayOrder(@Body BsCPaymentRequestModel request);
}
