/*
 * View contract that receives a list of Surcharge objects to show, on top of BaseView.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.presenter.BaseView;
import tax.Surcharge;

import java.util.List;

public interface CartProductsView extends BaseView {
    
    void showProducts(final List<Surcharge> surcharges);
}
