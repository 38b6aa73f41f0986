/*
 * Gson-mapped time window and type lists for an order list request, sent inside OrderListRequest
 * with the column filter and pagination.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderFilter {

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("order_types")
    public List<Integer> orderTypes;

    @SerializedName("response_data_types")
    public List<Integer> responseDataTypes;

}
