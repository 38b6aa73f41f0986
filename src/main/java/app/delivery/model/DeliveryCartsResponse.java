package app.delivery.model;

import base.ApiResponse;
import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.DeliveryCartResponse;
import java.util.List;

/**
 * Reply carrying the server's error code and the delivery carts within the asked ranges.
 */
public class DeliveryCartsResponse extends ApiResponse {
    @SerializedName("carts")
    public List<DeliveryCartResponse> carts;
}
