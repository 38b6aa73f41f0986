/*
 * The contract a cart screen fulfils: the presenter reads the cart id and code from it, then
 * pushes discounts to display, an item to apply a promotion to, or a staging cart with an added
 * item id.
 */
package app.cart4;

import app.discount.model.CartDiscount;

import app.presenter.BaseView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.List;

public interface CartView extends BaseView {
    String getCartId();

    String getCartCode();

    void showCartItems(List<? extends CartDiscount> discounts);


    void applyPromotion(CartItem item);


    void addCartItem(StagingCart cart, String itemId);
}
