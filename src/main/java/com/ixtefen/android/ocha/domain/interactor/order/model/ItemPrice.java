/*
 * Price chosen for an order item: id, display name and unit price, copied from the cart price,
 * with the cart's name mapped to priceName and its price to unitPrice.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ItemPrice extends OrderBase {

    @SerializedName("item_price_cid")
    public String itemPriceId;

    @SerializedName("price_name")
    public String priceName;

    @SerializedName("unit_price")
    public BigDecimal unitPrice;

    public ItemPrice() {

    }

    public ItemPrice(CartItemPrice cartItemPrice) {
        super();
        this.itemPriceId = cartItemPrice.itemPriceId;
        this.priceName = cartItemPrice.name;
        this.unitPrice = cartItemPrice.price;
    }
}
