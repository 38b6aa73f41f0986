/*
 * Payment states of an order by integer id: PAY_STATE_NA is 0, paid is 1, partial refund is 2 and
 * full refund is 3.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderPaymentState {
    PAY_STATE_NA(0),
    PAY_PAID(1),
    PAY_PARTIAL_REFUND(2),
    PAY_FULL_REFUND(3);

    public final int id;

    OrderPaymentState(int id) {
        this.id = id;
    }
}
