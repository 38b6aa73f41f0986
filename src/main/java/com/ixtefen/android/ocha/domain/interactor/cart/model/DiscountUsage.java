package com.ixtefen.android.ocha.domain.interactor.cart.model;

import com.google.gson.annotations.SerializedName;

/**
 * Ties a cart discount to the cart or to one item. A usage that is switched off stays in the list
 * with isActive false; a removed one has enabled false.
 */
public class DiscountUsage {
    @SerializedName("cart_discount_cid")
    public String cartDiscountId;
    @SerializedName("is_active")
    public boolean isActive = true;
    @SerializedName("enabled")
    public boolean enabled = true;

    public DiscountUsage() {
    }

    public DiscountUsage(String cartDiscountId) {
        this.cartDiscountId = cartDiscountId;
    }

    public DiscountUsage(DiscountUsage usage) {
        this.cartDiscountId = usage.cartDiscountId;
        this.isActive = usage.isActive;
        this.enabled = usage.enabled;
    }

    /**
     * Only a usage that is both enabled and active changes a price, so the others sign as off.
     */
    public String getSignature() {
        return cartDiscountId + (isActive && enabled ? "+" : "-");
    }
}
