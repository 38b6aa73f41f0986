/*
 * Gson model of a delivery cart payload holding the cart, delivery data, items, discounts,
 * payments, extra fees and receipt data. Only cart, deliveryData and items have getters, and
 * DeliveryCart reads status and reference through getDeliveryData.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.DeliveryData;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.DeliveryReceipt;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryCartResponse implements Serializable {
    /**
     * Gson accepts either a "cart" or an "order" key when parsing, and writes the field back as
     * "cart".
     */
    @SerializedName(value = "cart", alternate = "order")
    DeliveryCart cart;

    @SerializedName("delivery")
    DeliveryData deliveryData;

    @SerializedName("items")
    List<CartItem> items;

    @SerializedName("discounts")
    List<CartDiscount> discounts;

    @SerializedName("payments")
    List<OrderBill> payments;

    /**
     * Untyped elements, which Gson fills with generic maps, lists, strings or numbers.
     */
    @SerializedName("extra_fees")
    List<Object> mNowExtraFees;

    @SerializedName("extra_foody")
    DeliveryReceipt extraFoodyData;

    public DeliveryCart getCart() {
        return cart;
    }

    public DeliveryData getDeliveryData() {
        return deliveryData;
    }

    public List<CartItem> getItems() {
        return items;
    }

}
