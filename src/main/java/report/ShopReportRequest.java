/*
 * Gson body for a report over several shops at once: its filter holds the list of shop ids, the
 * time range and the time window. The filter is null until assigned, and Gson then leaves it out.
 */
package report;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopReportRequest {
    @SerializedName("filter")
    public ShopFilter filter;

    public static class ShopFilter {
        @SerializedName("end_time")
        public long endTime;

        @SerializedName("shop_ids")
        public List<Long> shopIds;

        @SerializedName("start_time")
        public long startTime;

        @SerializedName("time_window_end_time")
        public long timeWindowEndTime;

        @SerializedName("time_window_start_time")
        public long timeWindowStartTime;
    }
}
