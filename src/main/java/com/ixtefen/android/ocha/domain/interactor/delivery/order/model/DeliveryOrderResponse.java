/*
 * Gson model of a delivery order payload holding the order, delivery data, detail, items,
 * discounts, tables, voided data, payments, extra fees, receipt data, taxes and refunds. Fields
 * are package-private with no getters. DeliveryOrder, in the same package, reads order and
 * deliveryData directly.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.order.model;

import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.DeliveryData;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.DeliveryReceipt;
import com.ixtefen.android.ocha.domain.interactor.order.model.Discount;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDetail;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefund;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRequestBase;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import table.TableSelection;

public class DeliveryOrderResponse implements Serializable {
    /**
     * Its orderTime, mapped from "order_time", is what DeliveryOrder.getOrderTime returns and what
     * setOrderTime changes.
     */
    @SerializedName("order")
    DeliveryOrder order;

    @SerializedName("delivery")
    DeliveryData deliveryData;

    @SerializedName("detail")
    OrderDetail detail;

    @SerializedName("items")
    List<OrderItem2> items;

    @SerializedName("discounts")
    List<Discount> discounts;

    @SerializedName("tables")
    List<TableSelection> tables;

    @SerializedName("voided")
    OrderRequestBase voided;

    @SerializedName("payments")
    List<OrderBill> payments;

    /**
     * Untyped elements, which Gson fills with generic maps, lists, strings or numbers.
     */
    @SerializedName("extra_fees")
    List<Object> mNowExtraFees;

    /**
     * Same receipt model that DeliveryCartResponse maps from "extra_foody".
     */
    @SerializedName("extra_foody")
    DeliveryReceipt extraFoodyData;

    @SerializedName("taxes")
    List<OrderTax> taxes;
    @SerializedName("refunds")
    List<OrderRefund> refunds;

}
