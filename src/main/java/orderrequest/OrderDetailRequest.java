package orderrequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Order ids sent to the host, to read their details or to have them synced with the cloud (the
 * waiter names the list ids).
 */
public class OrderDetailRequest {
    @SerializedName("order_ids")
    public List<Long> ids;

    public List<Long> getOrderIds() {
        return ids;
    }
}
