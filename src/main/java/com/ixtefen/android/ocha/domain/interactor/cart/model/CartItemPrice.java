package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.item.model.ItemPrice;
import base.HostEntity;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * The price an item line was sold at, copied from the item's price when the line was added.
 */
public class CartItemPrice extends HostEntity {
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("cart_item_cid")
    public String itemCid;
    @SerializedName("item_price_cid")
    public String itemPriceId;
    @SerializedName("name")
    public String name;
    @SerializedName("price")
    public BigDecimal price = BigDecimal.ZERO;

    public CartItemPrice() {
    }

    public CartItemPrice(CartItemPrice p) {
        super(p);
        uid = p.uid;
        deviceId = p.deviceId;
        itemCid = p.itemCid;
        itemPriceId = p.itemPriceId;
        name = p.name;
        price = p.price;
    }

    /** The client id of the line the price belongs to. */
    public String getCartItemCid() {
        return itemCid;
    }

    public void setCartItemCid(String cartItemCid) {
        this.itemCid = cartItemCid;
    }

    /** The chosen price of a line; its name is kept only where the item offers several prices. */
    public CartItemPrice(String cartItemCid, ItemPrice itemPrice, boolean named) {
        this(itemPrice);
        itemCid = cartItemCid;
        if (!named) {
            name = null;
        }
    }

    public CartItemPrice(ItemPrice itemPrice) {
        itemPriceId = itemPrice.clientId;
        name = itemPrice.name;
        price = itemPrice.price;
    }
}
