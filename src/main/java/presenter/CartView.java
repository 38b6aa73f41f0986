/*
 * Contract for a cart screen. It also acts as a CartRepository, and it receives cart items, carts
 * and promotions to show, plus error messages with a code.
 */
package presenter;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;

import java.util.List;

import cart.CartRepository;

public interface CartView extends CartRepository {
    void showCartItems(List<? extends CartInfo> cartItems);

    void showCarts(List<? extends Cart> carts);

    void showPromotions(List<? extends CartInfo> promotions);

    void showError(String error, int code);
}
