/*
 * Order payment with a reference number, type, money amounts, payment status and a raw body, plus
 * transient caches. copyAsNew clones the type, amounts and body into a fresh enabled payment,
 * while mergeFrom takes the host fields, reference, payment status and body from another copy.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;
import app.order2.UserSession;

import java.math.BigDecimal;

public class OrderPayment extends OrderBase {
    @SerializedName("reference_number")
    public String referenceNumber;

    @SerializedName("payment_type")
    public int type;

    @SerializedName("money_to_pay")
    public BigDecimal moneyToPay;

    @SerializedName("money_to_reward")
    public BigDecimal moneyToReward;

    @SerializedName("money_rounding")
    public BigDecimal moneyRounding;

    @SerializedName("money_tips")
    public BigDecimal moneyTips;

    @SerializedName("money_collected")
    public BigDecimal moneyCollected;

    @SerializedName("payment_status")
    public int paymentStatus;

    @SerializedName("body")
    public String body;
    /**
     * These transient caches are skipped by both Gson and Java serialization.
     */
    public transient String clientIdCache;
    public transient BigDecimal amountCache;
    public transient long timeCache;
    public transient PointsMoneyInfo txnCache;

    /**
     * Unlike the other copyAsNew methods, this one does not call copyHostFrom and does not copy
     * status, referenceNumber or paymentStatus, so those keep this object's values.
     */
    public void copyAsNew(OrderPayment orderPayment) {
        clientId = UserSession.newClientId();
        enabled = true;
        type = orderPayment.type;
        moneyToPay = orderPayment.moneyToPay;
        moneyToReward = orderPayment.moneyToReward;
        moneyRounding = orderPayment.moneyRounding;

        moneyTips = orderPayment.moneyTips;
        moneyCollected = orderPayment.moneyCollected;
        body = orderPayment.body;
    }


    public void mergeFrom(OrderPayment orderPayment) {
        super.mergeHostFrom(orderPayment);
        referenceNumber = orderPayment.referenceNumber;
        paymentStatus = orderPayment.paymentStatus;
        body = orderPayment.body;
    }
}
