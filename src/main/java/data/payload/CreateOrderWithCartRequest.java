package data.payload;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;

import java.util.List;

/**
 * An order made from a cart in one step; the host closes the cart and pushes the request, with
 * the closed cart pack, to its other waiters.
 */
public class CreateOrderWithCartRequest {
    @SerializedName("order_pack")
    private OrderPack orderPack;

    @SerializedName("cart_pack")
    private CartInfo cartPack;

    @SerializedName("cart_actions")
    private List<CartAction> cartActions;

    @SerializedName("receipt_count")
    private int receiptCount;

    @SerializedName("from_cart")
    private boolean fromCart;

    public OrderPack getOrderPack() {
        return orderPack;
    }

    public CartInfo getCart() {
        return cartPack;
    }

    public void setCartPack(CartInfo cartPack) {
        this.cartPack = cartPack;
    }

    public List<CartAction> getCartActions() {
        return cartActions;
    }

    public int getReceiptCount() {
        return receiptCount;
    }

    public boolean isFromCart() {
        return fromCart;
    }
}
