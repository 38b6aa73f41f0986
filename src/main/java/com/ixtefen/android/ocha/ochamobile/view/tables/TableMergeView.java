/*
 * Merge view contract that adds the table's open-bill setting and a list of carts to merge, where
 * the list may hold any Cart subtype.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import app.net.config.OpenBillSetting;

public interface TableMergeView extends TableBaseView {
    void showTableStatus(OpenBillSetting openBillSetting);

    void showMergeCarts(List<? extends Cart> carts);

}
