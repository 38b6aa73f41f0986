/*
 * Gson model for cancelling a cart, with out-of-stock items and modifier options as untyped lists
 * plus one cancel reason id.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartCancelInfo implements Serializable {
    @SerializedName("out_of_stock_items")
    public List<Object> outOfStockItems;

    @SerializedName("out_of_stock_item_mod_opts")
    public List<Object> outOfStockModOpts;

    @SerializedName("cancel_reason_id")
    public int cancelReasonId;
}
