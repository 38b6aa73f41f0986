package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.cart.ExtraFeeToggleTask;
import app.cart.LoadCartItemsUsecase;

/**
 * Static setters writing SurchargePresenter's task fields directly; each call overwrites, null
 * included.
 */
public final class CartTotalsInjector {
    public static void setDialogHandler(final SurchargePresenter presenter, final LoadCartItemsUsecase loadExtraFeeTask) {
        presenter.loadExtraFeeTask = loadExtraFeeTask;
    }
    
    public static void setLoader(final SurchargePresenter presenter, final ExtraFeeToggleTask removeExtraFeeUsecase) {
        presenter.removeExtraFeeUsecase = removeExtraFeeUsecase;
    }
}
