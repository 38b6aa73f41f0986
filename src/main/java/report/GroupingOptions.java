/*
 * Gson request flags choosing whether report results are grouped by hour or by day.
 */
package report;

import com.google.gson.annotations.SerializedName;

public class GroupingOptions {

    @SerializedName("group_by_time_hour")
    public boolean groupByHour;

    @SerializedName("group_by_time_day")
    public boolean groupByDay;
}
