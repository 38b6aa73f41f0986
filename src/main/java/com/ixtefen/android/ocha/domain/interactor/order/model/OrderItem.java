/*
 * Order line holding an item's client id and quantity; it can be built from an OrderItem2 or
 * copied as a new record.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;
import app.order2.UserSession;

public class OrderItem extends OrderBase {

    @SerializedName("order_item_cid")
    public String orderItemId;

    @SerializedName("quantity")
    public int quantity;

    public OrderItem() {
    }

    /**
     * Takes the host fields first, then a fresh client id, then status, item id and quantity.
     */
    public void copyAsNew(OrderItem orderItem) {
        super.copyHostFrom(orderItem);
        clientId = UserSession.newClientId();
        status = orderItem.status;
        orderItemId = orderItem.orderItemId;
        quantity = orderItem.quantity;
    }

    /**
     * The OrderItem2 client id becomes orderItemId; host fields and status keep their defaults.
     */
    public OrderItem(OrderItem2 orderItem2) {
        this.orderItemId = orderItem2.clientId;
        this.quantity = orderItem2.quantity;
    }
}
