/*
 * Cart screen contract: loading and progress indicators, an empty state, showing a StagingCart and
 * a Member-based error, on top of BaseView.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.presenter.BaseView;
import app.member.model.Member;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

public interface CartView extends BaseView {
    
    void showLoading();
    
    void hideLoading3();
    
    void showEmpty();
    
    void refresh();
    
    void showError(final Member member);
    
    void showCart(final StagingCart cart);

    void showProgress();

    void hideProgress();

    /**
     * Passes the Throwable to a showError overload that takes it, not to the showError(Member)
     * declared here.
     */
    default void showException(Throwable e) {
        showError(e);
    }
}
