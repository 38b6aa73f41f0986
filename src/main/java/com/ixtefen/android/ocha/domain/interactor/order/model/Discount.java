/*
 * Order-level discount record mapped to JSON through Gson names. It can be built empty for
 * deserialization or copied from a cart discount, and it reports its kind through getDiscountType.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import base.HostEntity;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class Discount extends HostEntity {
    @SerializedName("discount_cid")
    public String discountId;
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public BigDecimal value;
    @SerializedName("discount_type")
    public int discountType;

    @SerializedName("quantity")
    public int quantity;
    @SerializedName("discounted_value")
    public BigDecimal discountedValue;

    @SerializedName("item_discounts")
    public List<DiscountItem> itemDiscounts;

    public Discount() {
    }

    /**
     * Only the percentage id maps to DISCOUNT_PERCENTAGE; any other stored int, an unknown one
     * included, is treated as DISCOUNT_FIXED_VALUE.
     */
    public DiscountType getDiscountType() {
        return discountType == DiscountType.DISCOUNT_PERCENTAGE.id ? DiscountType.DISCOUNT_PERCENTAGE : DiscountType.DISCOUNT_FIXED_VALUE;
    }

    /**
     * Copies the cart discount's scalar fields only; itemDiscounts is not set here and stays null.
     */
    public Discount(CartDiscount d) {
        this.discountId = d.discountId;
        this.name = d.name;
        this.value = d.value;
        this.discountType = d.discountType;
        this.quantity = d.quantity;
        this.discountedValue = d.discountedValue;
    }
}
