/*
 * Cart view contract that adds display of a table's open-bill setting and of carts grouped in a
 * map keyed by string.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.HashMap;
import java.util.List;

import app.net.config.OpenBillSetting;

public interface TableCartView extends TableBaseView {
    void showTableStatus(OpenBillSetting openBillSetting);

    void showCartsByTable(HashMap<String, List<Cart>> carts);
}
