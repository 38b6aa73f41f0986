/*
 * Bills-screen view contract that adds area and table display. It overrides two inherited
 * defaults, so a committed cart shows the saved-bill message and an empty state closes the screen.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.HashMap;
import java.util.List;

import area.AreaItem;
import table.Area;

public interface TableBillsView extends TableBaseView {

    void showAreas(List<AreaItem> areaItems);

    default void showBills(List<AreaItem> areaItems) {
        showAreas(areaItems);
    }

    void showBillSaved();

    void closeScreen();

    @Override
    default void onCartCommitted() {
        showBillSaved();
    }

    @Override
    default void showEmptyState() {
        closeScreen();
    }

    void showTable(Area area);

    void showCartsByTable(HashMap<String, List<Cart>> carts);

}
