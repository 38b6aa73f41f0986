package cart;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the carts changed after the given cart version.
 */
public class CartVersionRequest {
    @SerializedName("version")
    public long version;
}
