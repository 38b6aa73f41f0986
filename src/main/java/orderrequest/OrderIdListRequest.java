package orderrequest;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the host's order list: count orders from position from on. The waiter fills the
 * same fields as limit and shopId.
 */
public class OrderIdListRequest {
    @SerializedName("from")
    public long from;

    @SerializedName("count")
    public int count;

    @SerializedName("include_details")
    public boolean includeDetails;

    public int getLimit() {
        return count;
    }

    public void setLimit(int limit) {
        this.count = limit;
    }

    public long getShopId() {
        return from;
    }

    public void setShopId(long shopId) {
        this.from = shopId;
    }
}
