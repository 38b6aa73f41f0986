/*
 * Cart used for delivery orders, extending Cart with an order time read from JSON and some
 * transient local state. Delivery status and provider reference come from the attached
 * DeliveryCartResponse. They fall back to defaults when the response or its delivery data is
 * absent.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.google.gson.annotations.SerializedName;

public class DeliveryCart extends Cart {
    public transient boolean cartLoaded;

    /**
     * Transient like cartLoaded and pending, so Gson and Java serialization skip it, and it must
     * be attached after parsing.
     */
    public transient DeliveryCartResponse cartData;

    @SerializedName("order_time")
    private long orderTime;

    private transient boolean pending;

    public String getProviderReferenceCode() {
        return cartData == null || cartData.getDeliveryData() == null ? "" : cartData.getDeliveryData().getProviderReferenceCode();
    }

    public int getDeliveryStatus() {
        return cartData == null || cartData.getDeliveryData() == null ? 0 : cartData.getDeliveryData().getDeliveryStatus();
    }

    /**
     * Does nothing while cartData or its delivery data is null.
     */
    public void setDeliveryStatus(int status) {
        if (cartData != null && cartData.getDeliveryData() != null)
            cartData.getDeliveryData().setDeliveryStatus(status);
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getCartId() {
        return clientId + serverId;
    }


    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }
}
