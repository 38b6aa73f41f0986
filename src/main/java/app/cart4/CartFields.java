/*
 * Static helpers that write collaborators straight into package-visible fields of a
 * CartItemPresenter, each method setting exactly one field: setPriceRule sets the add-item task,
 * setTaxInfo the edit action, setPaymentInfo the load task and setCustomerInfo the remove action.
 * Values are stored unchecked, so passing null clears that field.
 */
package app.cart4;

import app.cart.AddItemWithStockCheckTask;
import app.cart.CartItemActionUsecase;
import app.cart.LoadCartWithDiscountTask;
import app.cart.RemoveItemCartAction;

public final class CartFields {
    public static void setPriceRule(CartItemPresenter presenter, AddItemWithStockCheckTask addItemUseCase) {
        presenter.mAddItemToCartUseCase = addItemUseCase;
    }

    public static void setTaxInfo(CartItemPresenter presenter, CartItemActionUsecase editItemUseCase) {
        presenter.mEditCartItemUseCase = editItemUseCase;
    }

    public static void setPaymentInfo(CartItemPresenter presenter, LoadCartWithDiscountTask loadItemTask) {
        presenter.mLoadItemTask = loadItemTask;
    }

    public static void setCustomerInfo(CartItemPresenter presenter, RemoveItemCartAction removeItemUseCase) {
        presenter.mRemoveCartItemUsecase = removeItemUseCase;
    }
}
