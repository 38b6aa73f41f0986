/*
 * Callbacks a cart checkout screen implements on top of BaseView, so code holding the view can
 * hand it a loaded cart, member or open-bill setting, toggle the save, merge, note and print-bill
 * controls, and report save, close, print-limit and deletion events.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.presenter.BaseView;
import app.member.model.Member;
import app.net.config.OpenBillSetting;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

public interface CartCheckoutView extends BaseView {
    
    void onCartDeletedByOthers();
    
    void setSaveEnabled(final boolean enabled);
    
    void onOpenBillSettingLoaded(final OpenBillSetting setting);
    
    void setCanMerge(final boolean visible);
    
    void setNoteOverridden(final boolean visible);
    
    void hideLoading3();
    
    void onBillSaved();
    
    void onCartClosed();
    
    void onMemberLoaded(final Member member);
    
    void setTakeAwayOrderNo(final int count);
    
    void setPrintBillVisible(final boolean visible);
    
    void onCartLoaded(final StagingCart cart);
    
    void onPrintLimitReached();
    
    void onCartSaved();
    
    /**
     * Carries both printer flags in one call, so the two states are always updated together.
     */
    void updatePrinterStatus(final boolean firstEnabled, final boolean secondEnabled);
    
    void goHome();
}
