/*
 * Feeds CartDiscountPresenter its discount loader and discount remover by parameter type; the
 * setter names do not match the task they store.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.cart.LoadCartItemsAction;
import app.cart.RemoveDiscountCartAction;

/**
 * Static setters writing CartDiscountPresenter's two task fields directly; each call overwrites, null
 * included.
 */
public final class CartSummaryInjector {
    /**
     * LoadCartItemsAction becomes the discount loader.
     */
    public static void setDialogHandler(final CartDiscountPresenter presenter, final LoadCartItemsAction loadCartDiscountTask) {
        presenter.mLoadCartDiscountTask = loadCartDiscountTask;
    }
    
    /**
     * RemoveDiscountCartAction becomes the discount removal use case.
     */
    public static void setLoader(final CartDiscountPresenter presenter, final RemoveDiscountCartAction removeDiscountFromCartUsecase) {
        presenter.mRemoveDiscountFromCartUsecase = removeDiscountFromCartUsecase;
    }
}
