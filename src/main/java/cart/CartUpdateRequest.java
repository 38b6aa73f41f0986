package cart;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;

import java.util.List;

/**
 * The cart packs to create or update.
 */
public class CartUpdateRequest {
    @SerializedName("cart_packs")
    public List<CartInfo> cartPacks;
}
