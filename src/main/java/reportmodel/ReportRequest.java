/*
 * Gson request body naming a chain, shop, user and device, plus the report types wanted.
 */
package reportmodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportRequest {
	@SerializedName("chain_id")
	public int chainId;
	
	@SerializedName("shop_id")
	public long shopId;
	
	@SerializedName("uid")
	public long uid;
	
	/**
	 * Defaults to 0 unless a caller sets it.
	 */
	@SerializedName("device_id")
	public long deviceId = 0l;
	
	/**
	 * Captured in milliseconds when the object is constructed, not when it is sent.
	 */
	@SerializedName("client_time")
	public long clientTime = System.currentTimeMillis();
	
	/**
	 * Starts empty rather than null, so callers can add types directly.
	 */
	@SerializedName("report_types")
	public List<Integer> reportTypes = new ArrayList<>();
}
