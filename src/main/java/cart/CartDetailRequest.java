package cart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Asks for the full packs of the given carts. The sync mark, when set, is handed back with the
 * reply so that the caller can store it as its cart version.
 */
public class CartDetailRequest {
    @SerializedName("cart_ids")
    public List<Long> cartIds;

    @SerializedName("sync_mark")
    public long syncMark;

    public List<Long> getCartIDs() {
        return cartIds;
    }
}
