/*
 * Gson-mapped reply listing orders as HostEntity values, with a receipt count that stays null when
 * the key is absent.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import base.ApiResponse;
import base.HostEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse extends ApiResponse {

    @SerializedName("orders")
    public List<HostEntity> orders;

    @SerializedName("receipt_count")
    public Integer receiptCount;

}
