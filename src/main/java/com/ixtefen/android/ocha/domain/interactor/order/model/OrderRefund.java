/*
 * Gson-mapped refund record linking an order, a payment and a payment method, with type codes, a
 * refunded amount, a reason and the client time.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderRefund extends OrderBase {
    @SerializedName("uid")
    public long uid;

    @SerializedName("order_cid")
    public String orderId;

    @SerializedName("payment_cid")
    public String paymentId;

    @SerializedName("payment_method_cid")
    public String methodCid;

    @SerializedName("device_id")
    public long deviceId;

    @SerializedName("type")
    public int type;

    @SerializedName("payment_type")
    public int paymentType;

    /**
     * This field hides OrderBase.status, so hasStatus reads the inherited value from the "status"
     * key, not this refund status.
     */
    @SerializedName("refund_status")
    public int status;

    @SerializedName("refunded_value")
    public BigDecimal refundedValue;

    @SerializedName("reason")
    public String reason;

    @SerializedName("client_time")
    public long clientTime;
}
