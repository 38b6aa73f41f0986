/*
 * Contract for an order list screen: refresh state, a list of enum values, an empty state and a
 * count, plus an attachment check.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.presenter.BaseView;
import com.ocha.mobile.vn.R;
import app.config3.EnumDefinition;

import java.util.List;

public interface CartOrderView extends BaseView {
    
    void setRefreshing(final boolean refreshing);
    
    void hideLoading3();
    
    void showOrders(final List<? extends EnumDefinition.EnumValue> values);
    
    void showEmpty();
    
    void refresh();
    
    void showOrderCount(final int count);

    boolean isAttached();

    default void onError(Throwable e) {
        showError(e);
    }

    /**
     * Reports a failed host connection through BaseView's showMessage, using one fixed string
     * resource.
     */
    default void showHostConnectionLost() {
        showMessage(R.string.oc_error_connect_host_fail);
    }
}
