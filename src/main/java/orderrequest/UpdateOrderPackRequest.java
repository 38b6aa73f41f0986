package orderrequest;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;

import java.util.List;

/**
 * Order packs to save on the host with the receipt count they were made at; the host pushes the
 * same body to its other waiters.
 */
public class UpdateOrderPackRequest {
    @SerializedName("order_packs")
    public List<OrderPack> packs;

    @SerializedName("receipt_count")
    public int receiptCount;
}
