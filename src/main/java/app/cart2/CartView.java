/*
 * Callbacks a cart screen implements: grouped cart lists, an empty state, a checkout result and an
 * active flag.
 */
package app.cart2;

import app.net.config.OpenBillSetting;
import app.presenter.BaseView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.HashMap;
import java.util.List;

public interface CartView extends BaseView {
    void showCartItems(HashMap<String, List<Cart>> carts);

    void showEmptyCart();

    void showCheckoutResult(OpenBillSetting openBillSetting);

    boolean isActive();

    /**
     * Progress is shown through BaseView's showLoading unless an implementation overrides it.
     */
    default void showProgress() {
        showLoading();
    }

    /**
     * Does nothing by default, so print failures are only shown by views that override this.
     */
    default void showPrintFailed() {
    }
}
