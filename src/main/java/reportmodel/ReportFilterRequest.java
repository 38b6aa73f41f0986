/*
 * Gson request body for a filtered report, with a time range, shop, device key and filter strings.
 */
package reportmodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReportFilterRequest {
    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("device_key")
    public String deviceKey;

    /**
     * Left null until set, unlike ReportRequest's list.
     */
    @SerializedName("filters")
    public ArrayList<String> filters;
}
