/*
 * Feeds ExtraFeePresenter the task that loads applied extra fees and the ExtraFeeToggleTask kept
 * as its removal use case, chosen by parameter type rather than setter name.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.cart.ExtraFeeToggleTask;
import app.cart.LoadCartItemsUsecase;

/**
 * Static setters writing ExtraFeePresenter's task fields directly; each call overwrites, null
 * included.
 */
public final class CartTotalsInjector {
    public static void setDialogHandler(final ExtraFeePresenter presenter, final LoadCartItemsUsecase loadExtraFeeTask) {
        // LoadCartItemsUsecase is stored as the applied-extra-fee loader.
        presenter.mLoadExtraFeeAppliedTask = loadExtraFeeTask;
    }
    
    public static void setLoader(final ExtraFeePresenter presenter, final ExtraFeeToggleTask removeExtraFeeUsecase) {
        presenter.mRemoveExtraFeeFromCartUsecase = removeExtraFeeUsecase;
    }
}
