/*
 * Static setters that inject collaborators into StagingCartPresenter by writing its fields
 * directly, so those fields must stay reachable from this package. Each method name differs from
 * the field it fills; for example, setTaxInfo stores a CartLoader.
 */
package app.cart.presenter;

import app.cart.CartItemWatchUsecase;
import app.cart.staging.ClearStagingCartTask;
import app.cart3.CartLoader;

public final class OrderFormBinder {
    public static void setPaymentInfo(StagingCartPresenter stagingCartPresenter, CartItemWatchUsecase cartItemWatchUsecase) {
        stagingCartPresenter.mLoadStagingCartUsecase = cartItemWatchUsecase;
    }

    public static void setTaxInfo(StagingCartPresenter stagingCartPresenter, CartLoader cartLoader) {
        stagingCartPresenter.mLoadStagingMenuAndCategoryTask = cartLoader;
    }

    public static void setItemInfo(StagingCartPresenter stagingCartPresenter, ClearStagingCartTask clearStagingCartTask) {
        stagingCartPresenter.mNewStagingCartTask = clearStagingCartTask;
    }
}
