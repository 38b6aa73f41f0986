/*
 * Callback view that receives a set decimal amount or a selected cart summary.
 */
package app.cart.presenter;

import java.math.BigDecimal;

import app.cart3.CartLoader;
import app.presenter.BaseView;

public interface AmountSelectListener extends BaseView {
    void onDecimalAmountSet(BigDecimal bigDecimal, int i);

    void onItemSelected(CartLoader.CartSummary cartSummary);
}
