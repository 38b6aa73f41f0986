package orderapi;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;

import java.util.List;

/**
 * The body of an order update sent to the server: the order packs to save and the save mode.
 */
public class OrderRequest {
    @SerializedName("order_packs")
    public List<OrderPack> orderPacks;

    @SerializedName("mode")
    public int mode;
}
