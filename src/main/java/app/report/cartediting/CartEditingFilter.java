/*
 * Gson body for the cart editing report filter: a shop id, a start and end pair, a separate
 * time-window pair, and an editing time type code, under snake_case keys.
 */
package app.report.cartediting;

import com.google.gson.annotations.SerializedName;

public class CartEditingFilter {

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("time_window_start_time")
    public long timeWindowStartTime;

    @SerializedName("time_window_end_time")
    public long timeWindowEndTime;

    @SerializedName("editing_time_type")
    public int editingTimeType;
}
