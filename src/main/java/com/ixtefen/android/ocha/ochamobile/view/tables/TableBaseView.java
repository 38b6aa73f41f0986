/*
 * Base view contract for the table screens, with loading, cart, empty-state and error callbacks.
 * Its default methods map other names onto those callbacks or onto BaseView members.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.presenter.BaseView;
import com.ocha.mobile.vn.R;

public interface TableBaseView extends BaseView {
    void showLoading();

    void hideLoading();

    void showCart(StagingCart stagingCart);

    void showEmptyState();

    void showError(int oc_error_can_not_load_data);

    default void showException(Throwable e) {
        showError(e);
    }

    default void dismissLoading() {
        hideLoading();
    }

    default boolean isViewActive() {
        return isActive();
    }

    default boolean canProceed() {
        return isActive();
    }

    /**
     * Reports a failed host connection through the int showError overload, using a fixed string
     * resource.
     */
    default void showHostConnectionLost() {
        showError(R.string.oc_error_connect_host_fail);
    }

    /** The staging cart was committed to the table. */
    default void onCartCommitted() {
        hideLoading();
    }

    /** The moved bill was stored. */
    default void onCartsUpdated() {
        hideLoading();
    }
}
