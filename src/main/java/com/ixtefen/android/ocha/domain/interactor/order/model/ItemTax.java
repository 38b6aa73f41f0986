/*
 * Tax computed for one order item, linked by the item's client id and holding both taxedValue and
 * taxedValueOriginal; the constructor does not set sequence, so it stays 0.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ItemTax extends OrderBase {
    @SerializedName("order_item_cid")
    public String orderItemId;

    @SerializedName("sequence")
    public int sequence;//order of sequence

    @SerializedName("taxed_value")
    public BigDecimal taxedValue;

    @SerializedName("taxed_value_original")
    public BigDecimal taxedValueOriginal;

    public ItemTax() {

    }

    public ItemTax(OrderItem2 orderItem, BigDecimal taxedValue, BigDecimal taxedValueOriginal) {
        this.orderItemId = orderItem.clientId;
        this.taxedValue = taxedValue;
        this.taxedValueOriginal = taxedValueOriginal;
    }
}
