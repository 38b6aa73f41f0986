/*
 * Order types by integer id; ORDER_TYPE_OCHA, the only constant, is 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderType {
    ORDER_TYPE_OCHA(1);

    public final int id;

    OrderType(int id) {
        this.id = id;
    }
}
