package com.ixtefen.android.ocha.domain.interactor.cart.model;

import base.HostEntity;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * A discount put on a cart, copied from the shop's discount. value is a percent for a percentage
 * discount and an amount for a fixed one; discountedValue is what it took off.
 */
public class CartDiscount extends HostEntity {
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("cart_cid")
    public String cartCid;
    @SerializedName("discount_cid")
    public String discountId;
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public BigDecimal value = BigDecimal.ZERO;
    @SerializedName("discount_type")
    public int discountType;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("discounted_value")
    public BigDecimal discountedValue = BigDecimal.ZERO;

    public CartDiscount() {
    }

    public CartDiscount(CartDiscount d) {
        super(d);
        uid = d.uid;
        deviceId = d.deviceId;
        cartCid = d.cartCid;
        discountId = d.discountId;
        name = d.name;
        value = d.value;
        discountType = d.discountType;
        quantity = d.quantity;
        discountedValue = d.discountedValue;
    }

    /**
     * Takes the stored copy's identity and sync state; the discount itself stays as it is here.
     */
    public void updateFrom(CartDiscount other) {
        mergeHostFrom(other);
    }
}
