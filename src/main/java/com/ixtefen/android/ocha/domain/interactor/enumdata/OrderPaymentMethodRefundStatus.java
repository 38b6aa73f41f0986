/*
 * Refund status of an order payment method; its single constant carries id 3.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderPaymentMethodRefundStatus {
    STATUS_SUCCEEDED(3);

    public final int id;

    OrderPaymentMethodRefundStatus(int id) {
        this.id = id;
    }
}
