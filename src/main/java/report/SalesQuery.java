/*
 * Flat Gson body for a sales report query over a start and end time and a time window, scoped by
 * shop, device, user and chain. reportTypes starts as an empty list and serializes as [], while
 * orderTypes stays null and is omitted until set.
 */
package report;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SalesQuery {

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("order_types")
    public List<Integer> orderTypes;

    @SerializedName("device_id")
    public long deviceId = 0;

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("uid")
    public long uid;

    @SerializedName("chain_id")
    public int chainId;

    @SerializedName("report_types")
    public List<Integer> reportTypes = new ArrayList<>();

    @SerializedName("time_window_start_time")
    public long timeWindowStartTime;

    @SerializedName("time_window_end_time")
    public long timeWindowEndTime;
}
