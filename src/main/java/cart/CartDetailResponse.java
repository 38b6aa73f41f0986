package cart;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;

import java.util.List;

import base.ApiResponse;

/**
 * Cart packs with the sync mark they belong to. Callers name the pack list infos, cartPacks or
 * carts. reloadAll is the caller's own flag and is never sent.
 */
public class CartDetailResponse extends ApiResponse {
    @SerializedName("cart_packs")
    public List<CartInfo> infos;

    @SerializedName("sync_mark")
    public long syncMark;

    public transient boolean reloadAll;

    public List<CartInfo> getCartPacks() {
        return infos;
    }

    public void setCartPacks(List<CartInfo> cartPacks) {
        infos = cartPacks;
    }

    public List<CartInfo> getCarts() {
        return infos;
    }

    public void setCarts(List<CartInfo> carts) {
        infos = carts;
    }

    public long getVersion() {
        return syncMark;
    }
}
