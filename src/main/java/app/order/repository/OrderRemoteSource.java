/*
 * Turns order operations into OrderService calls: each method builds the request object (column
 * filter, filter, pagination or a request model) and returns the service's rx Observable. Most
 * calls are wrapped by NetworkUtil.applyAuthRetry, the dynamic QR call by applyNetworkRetry, and
 * the two unpaid-order calls go out unwrapped. The order-list queries share one base status set
 * and differ in the PAYING and INIT entries, time range and pagination. createOrUpdateOrderSync is
 * the one blocking call, and it turns HTTP and exception failures into an OrderPackResponse with
 * errorCode and errorMessage instead of throwing.
 */
package app.order.repository;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TransactionHistoryResponseDataType;
import com.ixtefen.android.ocha.domain.interactor.order.model.CsBPaymentRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.CsBPaymentResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.InvoicePrintResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.Invoice;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderColumnFilter;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderFilter;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoiceResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderUpdateData;
import com.ixtefen.android.ocha.domain.interactor.order.model.Pagination;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncFilter;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncPage;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderUpdateRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderUpdateResponseModel;
import com.ixtefen.android.ocha.framework.service.order.OrderService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.NetworkUtil;
import app.log.Logger2;
import app.sync.payment.PaymentSyncInfo;
import orderapi.OrderRequest;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;

public class OrderRemoteSource {
    private OrderService orderService;

    public OrderRemoteSource(OrderService orderService) {
        this.orderService = orderService;
    }

    /**
     * The list and num go into the request model unchanged, and unlike most calls here the result
     * has no retry wrapper.
     */
    public Observable<UnpaidOrderUpdateResponseModel> createOrUpdateOrders(List<OrderUpdateData> list, Integer num) {
        return this.orderService.updateUnpaidOrder(new UnpaidOrderUpdateRequestModel(list, num));
    }

    public Observable<InvoicePrintResponse> updateTaxInvoice(Invoice invoice) {
        // The invoice is sent inside an OrderInvoiceResponse object, which serves as the request
        // body here.
        OrderInvoiceResponse orderInvoiceResponse = new OrderInvoiceResponse();
        orderInvoiceResponse.invoice = invoice;
        return NetworkUtil.applyAuthRetry(this.orderService.updateTaxInvoice(orderInvoiceResponse));
    }

    public Observable<OrderPackResponse> getOrdersByIds(List<Long> list) {
        // A lookup by ids leaves out orders in PAYING status.
        return getOrdersFiltered(list, false);
    }

    public Observable<OrderPackResponse> getOrdersFiltered(List<Long> orderIds, boolean includePaying) {
        OrderColumnFilter orderColumnFilter = new OrderColumnFilter();
        orderColumnFilter.orderIdList = orderIds;
        orderColumnFilter.statusList = new ArrayList();
        orderColumnFilter.statusList.add(Integer.valueOf(OrderStatus.ORDER_STATUS_DEFAULT.id));
        orderColumnFilter.statusList.add(Integer.valueOf(OrderStatus.ORDER_STATUS_VOIDED.id));
        orderColumnFilter.statusList.add(Integer.valueOf(OrderStatus.ORDER_STATUS_REFUNDED.id));
        // PAYING is added only on request; the payment-status list below also accepts INIT, which
        // the history query leaves out.
        if (includePaying) {
            orderColumnFilter.statusList.add(Integer.valueOf(OrderStatus.ORDER_STATUS_PAYING.id));
        }
        orderColumnFilter.paymentStatusList = new ArrayList();
        orderColumnFilter.paymentStatusList.add(Integer.valueOf(OrderPaymentMethodStatus.STATUS_NA.id));
        orderColumnFilter.paymentStatusList.add(Integer.valueOf(OrderPaymentMethodStatus.STATUS_INIT.id));
        orderColumnFilter.paymentStatusList.add(Integer.valueOf(OrderPaymentMethodStatus.STATUS_SUCCEEDED.id));
        orderColumnFilter.paymentStatusList.add(Integer.valueOf(OrderPaymentMethodStatus.STATUS_REFUNDED.id));
        orderColumnFilter.paymentStatusList.add(Integer.valueOf(OrderPaymentMethodStatus.STATUS_REFUND_PENDING.id));
        OrderFilter orderFilter = new OrderFilter();
        orderFilter.orderTypes = Collections.singletonList(Integer.valueOf(OrderType.ORDER_TYPE_OCHA.id));
        // Unlike the history query, this pagination sets no pageBegin and uses a fixed pageSize of
        // 20 and resultCount of 2, however many ids are passed.
        Pagination pagination = new Pagination();
        pagination.pageSize = 20;
        pagination.resultCount = 2;
        OrderListRequest orderListRequest = new OrderListRequest();
        orderListRequest.columnFilter = orderColumnFilter;
        orderListRequest.filter = orderFilter;
        orderListRequest.pagination = pagination;
        return NetworkUtil.applyAuthRetry(this.orderService.getOrders(orderListRequest));
    }

    public Observable<OrderPackResponse> getOrderHistory(long clientTime) {
        // Chain: getOrderHistory(t) calls getOrderHistoryPage(t, 20), which calls
        // getOrderHistoryFiltered(0, 0, t, 20, 2), so no time range is sent.
        return getOrderHistoryPage(clientTime, 20);
    }

    public Observable<OrderPackResponse> getOrderHistoryPage(long clientTime, int pageSize) {
        return getOrderHistoryFiltered(0L, 0L, clientTime, pageSize, 2);
    }

    public Observable<OrderPackResponse> getOrderHistoryFiltered(long startTime, long endTime, long clientTime, int pageSize, int resultCount) {
        OrderColumnFilter orderColumnFilter = new OrderColumnFilter();
        orderColumnFilter.statusList = new ArrayList();
        orderColumnFilter.statusList.add(Integer.valueOf(OrderStatus.ORDER_STATUS_DEFAULT.id));
        orderColumnFilter.statusList.add(Integer.valueOf(OrderStatus.ORDER_STATUS_VOIDED.id));
        orderColumnFilter.statusList.add(Integer.valueOf(OrderStatus.ORDER_STATUS_REFUNDED.id));
        orderColumnFilter.paymentStatusList = new ArrayList();
        // INIT is not in this payment-status list, so orders with that payment status are not
        // requested, unlike in getOrdersFiltered.
        orderColumnFilter.paymentStatusList.add(Integer.valueOf(OrderPaymentMethodStatus.STATUS_NA.id));
        orderColumnFilter.paymentStatusList.add(Integer.valueOf(OrderPaymentMethodStatus.STATUS_SUCCEEDED.id));
        orderColumnFilter.paymentStatusList.add(Integer.valueOf(OrderPaymentMethodStatus.STATUS_REFUNDED.id));
        orderColumnFilter.paymentStatusList.add(Integer.valueOf(OrderPaymentMethodStatus.STATUS_REFUND_PENDING.id));
        OrderFilter orderFilter = new OrderFilter();
        orderFilter.orderTypes = Collections.singletonList(Integer.valueOf(OrderType.ORDER_TYPE_OCHA.id));
        orderFilter.responseDataTypes = Collections.singletonList(Integer.valueOf(TransactionHistoryResponseDataType.RESPONSE_DATA_TYPE_ORDER.id));
        // The time range is only applied when at least one bound is set
        if (startTime != 0 || endTime != 0) {
            // Example: start 1000 and end 0 set both fields, so endTime is sent as 0, while start
            // 0 and end 0 leave both fields at their defaults.
            orderFilter.startTime = startTime;
            orderFilter.endTime = endTime;
        }
        Pagination pagination = new Pagination();
        // The page start is a PaymentSyncInfo holding only clientTime, and its other fields keep
        // their defaults.
        pagination.pageBegin = new PaymentSyncInfo();
        pagination.pageBegin.clientTime = clientTime;
        pagination.pageSize = pageSize;
        pagination.resultCount = resultCount;
        OrderListRequest orderListRequest = new OrderListRequest();
        orderListRequest.columnFilter = orderColumnFilter;
        orderListRequest.filter = orderFilter;
        orderListRequest.pagination = pagination;
        return NetworkUtil.applyAuthRetry(this.orderService.getOrders(orderListRequest));
    }

    public Observable<CsBPaymentResponseModel> getQRCodeDynamic(String reference, BigDecimal amount) {
        // The reference and amount go into a CsBPaymentRequestModel, and this call uses the
        // network retry rather than the auth retry.
        return NetworkUtil.applyNetworkRetry(this.orderService.getQRCodeDynamic(new CsBPaymentRequestModel(reference, amount)));
    }

    public Observable<UnpaidOrderSyncResponseModel> getUnpaidOrders(List<String> list, Long cursor, UnpaidOrderSyncPage unpaidOrderSyncPage) {
        // cursor is unboxed, so a null cursor throws, and a zero or negative one becomes a null
        // cursor in the filter. Example: cursor 0 sends null, cursor 15 sends 15.
        UnpaidOrderSyncFilter unpaidOrderSyncFilter = new UnpaidOrderSyncFilter(cursor.longValue() <= 0 ? null : cursor, list);
        return this.orderService.getUnpaidOrders(new UnpaidOrderSyncRequest(unpaidOrderSyncPage, unpaidOrderSyncFilter));
    }

    public Observable<OrderPackResponse> createOrUpdateOrder(List<OrderPack> orderPacks, int mode) {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.orderPacks = orderPacks;
        orderRequest.mode = mode;
        return NetworkUtil.applyAuthRetry(this.orderService.createOrUpdateOrder(orderRequest));
    }

    /**
     * call.execute() blocks the calling thread until the HTTP response arrives, so this must run
     * off the Android main thread.
     */
    public OrderPackResponse createOrUpdateOrderSync(List<OrderPack> orderPacks, int mode) {
        OrderPackResponse orderPackResponse = new OrderPackResponse();
        if (orderPacks != null && !orderPacks.isEmpty()) {
            OrderRequest orderRequest = new OrderRequest();
            orderRequest.orderPacks = orderPacks;
            orderRequest.mode = mode;
            Call<OrderPackResponse> call = this.orderService.createOrUpdateOrderSync(orderRequest);
            try {
                Response<OrderPackResponse> response = call.execute();
                if (response.isSuccessful()) {
                    // On a 2xx response the server body is returned as is, and the local
                    // orderPackResponse is used only for failures.
                    return response.body();
                }
                // For a non-2xx response, the HTTP status code and message are copied into the
                // response, which is then passed to NetworkUtil.handleSubscriptionExpired.
                orderPackResponse.errorCode = response.code();
                orderPackResponse.errorMessage = response.message();
                NetworkUtil.handleSubscriptionExpired(orderPackResponse);
            } catch (Exception e) {
                Logger2.d(e.getMessage());
                // Any exception thrown inside the try is reported as errorCode 1 with its
                // localized message and no order packs.
                orderPackResponse.errorCode = 1;
                orderPackResponse.errorMessage = e.getLocalizedMessage();
            }
            return orderPackResponse;
        }
        // Nothing to send: report success with the given packs
        orderPackResponse.errorCode = 0;
        // A null or empty list makes no network call; a null list comes back as null orderPacks,
        // and receiptCount receives the mode value.
        orderPackResponse.orderPacks = orderPacks;
        orderPackResponse.receiptCount = mode;
        return orderPackResponse;
    }
}
