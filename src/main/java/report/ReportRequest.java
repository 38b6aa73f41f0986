/*
 * Gson body for a report query. Its filter, created with the request, carries the device, the
 * shop, a start and end time, a time window and optional order types. Unset numbers serialize as
 * 0, while a null orderTypes list is omitted.
 */
package report;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportRequest {
    @SerializedName("filter")
    public ReportFilter filter = new ReportFilter();

    public static class ReportFilter {
        @SerializedName("device_id")
        public long deviceId;

        @SerializedName("end_time")
        public long endTime;

        @SerializedName("order_types")
        public List<Integer> orderTypes;

        @SerializedName("shop_id")
        public long shopId;

        @SerializedName("start_time")
        public long startTime;

        @SerializedName("time_window_end_time")
        public long timeWindowEndTime;

        @SerializedName("time_window_start_time")
        public long timeWindowStartTime;
    }
}
