package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.presenter.BaseView;
import app.member.model.Member;
import app.net.config.OpenBillSetting;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

/**
 * Callbacks for the checkout screen.
 */
public interface CartCheckoutView extends BaseView {
    
    void showProgress();
    
    void setButtonEnabled(final boolean enabled);
    
    void setOpenBillSetting(final OpenBillSetting setting);
    
    void setTaxVisible(final boolean visible);
    
    void setServiceChargeVisible(final boolean visible);
    
    void hideLoading3();
    
    void showEmpty();
    
    void refresh();
    
    void showError(final Member member);
    
    void showCount(final int count);
    
    void setLoadingVisible(final boolean visible);
    
    void showCart(final StagingCart cart);
    
    void showCheckoutDialog();
    
    void hideCheckoutDialog();
    
    /**
     * Two flags passed by position; callers and implementations must agree on which is first.
     */
    void setButtonsState(final boolean firstEnabled, final boolean secondEnabled);
    
    void onCheckoutComplete();
}
