/*
 * Carries a StagingCart as the value of a ValueHolder result.
 */
package app.result;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

public class CartValue extends ValueHolder<StagingCart> {
    public CartValue(StagingCart cart) {
        super(cart);
    }
}
