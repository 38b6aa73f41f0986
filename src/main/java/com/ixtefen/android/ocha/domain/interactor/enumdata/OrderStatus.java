/*
 * Order states by integer id; the ids are 0, 1, 2 and 4, so no constant has 3.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderStatus {
    ORDER_STATUS_DEFAULT(0),
    ORDER_STATUS_PAYING(1),
    ORDER_STATUS_VOIDED(2),
    ORDER_STATUS_REFUNDED(4);

    public final int id;

    OrderStatus(int id) {
        this.id = id;
    }
}
