/*
 * Discount kinds keyed by integer id, from DISCOUNT_NA at 0 to the fixed-value discount at 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum DiscountType {
    DISCOUNT_NA(0),
    DISCOUNT_PERCENTAGE(1),
    DISCOUNT_FIXED_VALUE(2);

    public final int id;

    DiscountType(int id) {
        this.id = id;
    }
}
