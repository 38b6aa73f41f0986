package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import app.order2.UserSession;

public class OrderDiscount2 extends OrderBase {
    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public BigDecimal value;

    @SerializedName("discount_type")
    public int discountType;

    @SerializedName("discounted_value")
    public BigDecimal discountedValue;

    @SerializedName("quantity")
    public int quantity;
    /**
     * Copies another discount but gives it a new clientId, so the copy is a separate entity. The
     * clientId is assigned after copyHostFrom, so any clientId set there is overwritten.
     */
    public void copyFrom(OrderDiscount2 orderDiscount2){
        copyHostFrom(orderDiscount2);
        this.clientId = UserSession.generateId();
        this.status = orderDiscount2.status;
        this.name = orderDiscount2.name;
        this.value = orderDiscount2.value;
        this.discountType = orderDiscount2.discountType;
        this.quantity = orderDiscount2.quantity;
        this.discountedValue = orderDiscount2.discountedValue;
    }
}
