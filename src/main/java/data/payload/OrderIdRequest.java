package data.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the host to sync its carts with the cloud from a cart version on; the host reads the
 * version as the cart packs to sync.
 */
public class OrderIdRequest {
    @SerializedName("version")
    private final long version;

    public OrderIdRequest(long version) {
        this.version = version;
    }

    public long getCartPacks() {
        return version;
    }
}
