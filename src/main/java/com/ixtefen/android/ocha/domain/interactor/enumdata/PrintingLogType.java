/*
 * What a printing log entry records, by integer id: a cart is 1 and an order payment is 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum PrintingLogType {
    PRINTING_LOG_TYPE_CART(1),
    PRINTING_LOG_TYPE_ORDER_PAYMENT(2);

    public final int id;

    PrintingLogType(int id) {
        this.id = id;
    }
}
