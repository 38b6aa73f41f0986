/*
 * Payment methods of an order, each with an integer id; the ids 0 to 16 run without gaps.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderPaymentType {
    PAY_NA(0),
    PAY_CASH(1),
    PAY_CARD(2),
    PAY_GIFT_CARD(3),
    PAY_CHECKUE(4),
    PAY_OTHER(5),
    PAY_VISACARD(6),
    PAY_MASTERCARD(7),
    PAY_BANKTRANSFER(8),
    PAY_MPOS(9),
    PAY_ATM(10),
    PAY_JCB(11),
    PAY_FOODY_SETTLEMENT(12),
    PAY_AIRPAY_BSC(13),
    PAY_AIRPAY_CSB_DYNAMIC(14),
    PAY_AIRPAY_CSB_STATIC(15),
    PAY_POINT(16),
    /**
     * MULTIPLE_METHOD takes 99, which stands apart from the run of 0 to 16.
     */
    MULTIPLE_METHOD(99);

    public final int id;

    OrderPaymentType(int id) {
        this.id = id;
    }
}
