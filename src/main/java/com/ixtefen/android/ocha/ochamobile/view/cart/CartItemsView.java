package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.presenter.BaseView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;

import java.util.List;

public interface CartItemsView extends BaseView {
    
    /**
     * The wildcard admits any CartDiscount subtype list; implementations can only read it.
     */
    void showItems(final List<? extends CartDiscount> discounts);

    /**
     * False once the screen is going away; the presenter then removes no discount.
     */
    boolean isAttached();
}
