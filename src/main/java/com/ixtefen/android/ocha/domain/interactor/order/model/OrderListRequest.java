/*
 * Gson-mapped order list query combining an OrderFilter, an OrderColumnFilter and a Pagination
 * under the filter, column_filter and pagination keys.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

public class OrderListRequest {

    @SerializedName("filter")
    public OrderFilter filter;

    @SerializedName("column_filter")
    public OrderColumnFilter columnFilter;

    @SerializedName("pagination")
    public Pagination pagination;

}
