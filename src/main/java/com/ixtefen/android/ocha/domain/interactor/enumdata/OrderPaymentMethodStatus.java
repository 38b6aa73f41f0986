/*
 * Payment method states with integer ids 0 to 5, running from init through pending and succeeded
 * to refund pending and refunded.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderPaymentMethodStatus {
    STATUS_NA(0),
    STATUS_INIT(1),
    STATUS_PENDING(2),
    STATUS_SUCCEEDED(3),
    STATUS_REFUND_PENDING(4),
    STATUS_REFUNDED(5);

    public final int id;

    OrderPaymentMethodStatus(int id) {
        this.id = id;
    }
}
