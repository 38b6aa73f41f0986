/*
 * Gson-mapped sync reply carrying a page of OrderPack entries, paging state and an optional
 * receipt count.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import base.SyncResponse;
import com.google.gson.annotations.SerializedName;
import app.sync.payment.PageSyncResponse;

import java.util.List;

public class OrderPackResponse extends SyncResponse {

    /**
     * Read from either order_packs or orders; Gson always writes it back as order_packs.
     */
    @SerializedName(value = "order_packs", alternate = {"orders"})
    public List<OrderPack> orderPacks;

    @SerializedName("pagination")
    public PageSyncResponse pagination;

    @SerializedName("receipt_count")
    public Integer receiptCount;
}
