package payload;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;

import base.ApiResponse;

/**
 * The order the host made from a cart, the closed cart pack and the receipt count after it.
 */
public class CreateOrderWithCartResponse extends ApiResponse {
    @SerializedName("order_pack")
    private OrderPack orderPack;

    @SerializedName("cart_pack")
    private CartInfo cartPack;

    @SerializedName("receipt_count")
    private int receiptCount;

    public void setOrderPack(OrderPack orderPack) {
        this.orderPack = orderPack;
    }

    public void setCartPack(CartInfo cartPack) {
        this.cartPack = cartPack;
    }

    public void setReceiptCount(int receiptCount) {
        this.receiptCount = receiptCount;
    }
}
