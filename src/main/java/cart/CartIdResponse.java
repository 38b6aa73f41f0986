package cart;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import base.ApiResponse;

/**
 * The carts (their ids and versions) with the cart version they were read at. Callers name the
 * list carts or cartIds.
 */
public class CartIdResponse extends ApiResponse {
    @SerializedName("carts")
    public List<Cart> carts;

    @SerializedName("sync_mark")
    public long syncMark;

    @SerializedName("has_more")
    public boolean hasMore;

    public List<Cart> getCartIds() {
        return carts;
    }

    public void setCartIds(List<Cart> cartIds) {
        carts = cartIds;
    }

    public List<Cart> getCartList() {
        return carts;
    }

    public long getVersion() {
        return syncMark;
    }
}
