/*
 * Item price kinds by integer id: fixed value is 1, variable is 2 and ITEM_PRICE_DELIVERY_NOW is
 * 3.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ItemPriceType {
    ITEM_PRICE_FIXED_VALUE(1),
    ITEM_PRICE_VARIABLE(2),
    ITEM_PRICE_DELIVERY_NOW(3);

    public final int id;

    ItemPriceType(int id) {
        this.id = id;
    }
}
