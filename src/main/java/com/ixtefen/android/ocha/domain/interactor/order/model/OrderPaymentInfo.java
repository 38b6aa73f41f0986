/*
 * Gson-mapped pay and refund details for an order payment, read through getters that fall back
 * when a part is missing.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderPaymentInfo {

    @SerializedName("pay")
    PayInfo pay;

    @SerializedName("refund")
    RefundInfo refund;

    /**
     * Empty text without pay info, but null when pay is present without a reference.
     */
    public String getPayTxnRef() {

        return pay != null ? pay.apBuyerRef : "";
    }

    /**
     * Missing pay info or a missing time gives 0.
     */
    public long getPayTxnTime() {

        return pay != null && pay.txnTime != null ? pay.txnTime : 0;
    }

    public BigDecimal getPayAmount() {
        return pay != null ?  pay.amount : null;
    }

    public long getRefundTxnTime() {

        return refund != null && refund.txnTime != null ? refund.txnTime : 0;
    }

    public static class PayInfo {

        @SerializedName("ocha_txn_time")
        Long txnTime;

        @SerializedName("ap_buyer_ref")
        String apBuyerRef;

        /**
         * No SerializedName, so Gson reads it from the key "amount".
         */
        BigDecimal amount;
    }

    public static class RefundInfo {

        @SerializedName("ocha_txn_time")
        Long txnTime;
    }
}
