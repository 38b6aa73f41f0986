package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.cart.LoadCartItemsAction;
import app.cart.RemoveDiscountCartAction;

/**
 * Static setters writing DiscountPresenter's two task fields directly; each call overwrites, null
 * included.
 */
public final class CartSummaryInjector {
    public static void setDialogHandler(final DiscountPresenter presenter, final LoadCartItemsAction loadCartDiscountTask) {
        presenter.loadCartDiscountTask = loadCartDiscountTask;
    }
    
    public static void setLoader(final DiscountPresenter presenter, final RemoveDiscountCartAction removeDiscountFromCartUsecase) {
        presenter.removeDiscountFromCartUsecase = removeDiscountFromCartUsecase;
    }
}
