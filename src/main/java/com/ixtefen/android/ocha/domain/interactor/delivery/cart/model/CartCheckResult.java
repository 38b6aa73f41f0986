/*
 * Gson model of a cart check answer, covering out-of-stock and repriced items and modifier
 * options, a busy period, rejection reason ids and commission info.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartCheckResult implements Serializable {
    /**
     * The four lists hold untyped elements, which Gson fills with generic maps, lists, strings or
     * numbers.
     */
    @SerializedName("out_of_stock_items")
    public List<Object> outOfStockItems;

    @SerializedName("out_of_stock_item_mod_opts")
    public List<Object> outOfStockModOpts;

    @SerializedName("price_updated_items")
    public List<Object> priceUpdatedItems;

    @SerializedName("price_updated_item_mod_opts")
    public List<Object> priceUpdatedModOpts;

    @SerializedName("busy_info")
    public BusyInfo busyInfo;

    @SerializedName("reject_reasons")
    public List<Integer> rejectReasons;

    @SerializedName("commission_info")
    public CommissionInfo commissionInfo;
}
