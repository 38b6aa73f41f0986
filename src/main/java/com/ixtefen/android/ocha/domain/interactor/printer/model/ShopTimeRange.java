/*
 * Gson-mapped start and end times, stored as longs, for the shop with the given id.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

public class ShopTimeRange {
    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;
}
