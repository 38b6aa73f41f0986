/*
 * Per-item share of a discount, tied to an order item by its client id and carrying the discount's
 * name and the money taken off that item.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.order2.MathUtil;
import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class DiscountItem extends SyncEntity {
    @SerializedName("order_item_cid")
    public String orderItemId;
    @SerializedName("name")
    public String name;

    @SerializedName("sequence")
    public int sequence;//order of sequence

    @SerializedName("discounted_value")
    public BigDecimal discountedValue;

    public DiscountItem() {

    }

    /**
     * Treats discount.value as a percent of the item's current nominalAmount: nominal 250 and
     * value 10 give 250 × 10 × 0.01 = 25, which MathUtil.round then rounds.
     */
    public DiscountItem(OrderItem2 orderItem, Discount discount) {
        this.orderItemId = orderItem.clientId;
        this.name = discount.name;
        this.discountedValue = MathUtil.round(orderItem.nominalAmount.multiply(discount.value).multiply(new BigDecimal("0.01")));
    }

    public DiscountItem(OrderItem2 orderItem2, Discount discount, BigDecimal discountValue) {
        this.orderItemId = orderItem2.clientId;
        this.name = discount.name;
        this.discountedValue = discountValue;
    }
}
