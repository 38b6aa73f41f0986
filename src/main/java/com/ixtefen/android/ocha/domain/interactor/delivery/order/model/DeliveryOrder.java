/*
 * Delivery variant of Order that exposes delivery status, provider reference and order time
 * through the DeliveryOrderResponse held in deliveryInfo. Every accessor falls back to 0 or an
 * empty string while deliveryInfo or the needed nested part is null. Every setter does nothing in
 * that case.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.order.model;

import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class DeliveryOrder extends Order {
    /**
     * Transient, so Gson skips it and it must be attached after parsing.
     */
    public transient DeliveryOrderResponse deliveryInfo;

    @SerializedName("order_time")
    long orderTime;

    private transient BigDecimal subtotal = null;
    private transient BigDecimal taxTotal = null;
    private transient BigDecimal serviceCharge = null;
    private transient BigDecimal grandTotal = null;
    private transient BigDecimal roundingAmount = null;

    public String getProviderReferenceCode() {
        return deliveryInfo == null || deliveryInfo.deliveryData == null ? "" : deliveryInfo.deliveryData.getProviderReferenceCode();
    }

    public int getDeliveryStatus() {
        return deliveryInfo == null || deliveryInfo.deliveryData == null ? 0 : deliveryInfo.deliveryData.getDeliveryStatus();
    }

    /**
     * Reads the order nested in the response, not this object's own orderTime field, and
     * setOrderTime writes that same nested field.
     */
    public long getOrderTime() {
        return deliveryInfo == null || deliveryInfo.order == null ? 0 : deliveryInfo.order.orderTime;
    }

    public void setDeliveryStatus(int status) {
        if (deliveryInfo != null && deliveryInfo.deliveryData != null) deliveryInfo.deliveryData.setDeliveryStatus(status);
    }

    public void setOrderTime(long orderTime) {
        if (deliveryInfo != null && deliveryInfo.order != null) deliveryInfo.order.orderTime = orderTime;
    }
}
