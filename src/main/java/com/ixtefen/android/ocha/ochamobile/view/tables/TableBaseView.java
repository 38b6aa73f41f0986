package com.ixtefen.android.ocha.ochamobile.view.tables;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.presenter.BaseView;

/**
 * Loading, cart, empty-state and error callbacks shared by the table views.
 */
public interface TableBaseView extends BaseView {
    void showLoading();

    void hideLoading();

    void showCart(StagingCart stagingCart);

    void showEmptyState();

    void showError(int oc_error_can_not_load_data);
}
