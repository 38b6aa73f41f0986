/*
 * Gson model of a busy period in CartCheckResult, with start and end times plus a total minute
 * count.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusyInfo implements Serializable {
    @SerializedName("start_time")
    public long starTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("total_minute")
    public int totalMinute;
}
