/*
 * Gives four common data version kinds fixed integer ids, 1 to 4, held in id.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum CommonDataVersionType {
    VER_SHOP_CATEGORY(1),
    VER_PRODUCT_CATEGORY(2),
    VER_LOCATION_LIST(3),
    VER_LOCATION_V2_LIST(4);

    public final int id;

    CommonDataVersionType(int id) {
        this.id = id;
    }
}
