/*
 * How a tax relates to the price, by integer id: PRICE_NA is 0, included is 1 and added is 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum TaxPriceType {
    PRICE_NA(0),
    PRICE_INCLUDED(1),
    PRICE_ADD(2);

    public final int id;

    TaxPriceType(int id) {
        this.id = id;
    }
}
