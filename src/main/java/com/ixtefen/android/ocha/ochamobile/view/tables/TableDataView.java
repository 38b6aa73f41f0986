/*
 * View contract for table data screens. It extends BaseView directly instead of TableBaseView, so
 * it has its own loading callback and none of the cart or error defaults; canProceed reports
 * BaseView's isActive.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import area.AreaItem;
import app.net.config.OpenBillSetting;
import table.Area;
import app.presenter.BaseView;

public interface TableDataView extends BaseView {

    void showTableList(Area area);

    void showTableStatus(OpenBillSetting openBillSetting);

    void showLoadingState();

    void showAreas(ArrayList<AreaItem> areaItems);

    default boolean canProceed() {
        return isActive();
    }

    void showCartsByArea(HashMap<String, List<Cart>> carts);

}
