package app.delivery.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the delivery carts and their items within the given version ranges; a range left null
 * is not sent.
 */
public class DeliveryCartsRequest {
    @SerializedName("cart_range")
    public VersionRange cartRange;

    @SerializedName("item_range")
    public VersionRange itemRange;
}
