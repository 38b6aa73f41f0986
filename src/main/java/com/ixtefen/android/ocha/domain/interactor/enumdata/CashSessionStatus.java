/*
 * Two cash drawer states, with the NA constant at id 0 and opened at 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum CashSessionStatus {
    CASH_DRAWER_NA(0),
    CASH_DRAWER_OPENED(1);

    public final int id;

    CashSessionStatus(int id) {
        this.id = id;
    }
}
