/*
 * Supplies the Bluetooth printer tab's views to KitchenPrinterListView. The constructor registers
 * the view with its own ViewInjector. onFinishInflate inflates om_view_printer_tab into the view
 * once and then notifies the injector. bindViews assigns the container, switch, enable layout and
 * mode row, then calls reset.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ocha.mobile.vn.R;

import binding.ViewFinder;
import binding.Injectable;
import binding.ViewInjector;

public final class PrinterConfigTabView_ extends KitchenPrinterListView implements ViewFinder, Injectable {
    /**
     * Guards onFinishInflate so the tab layout is inflated into this view only on the first call.
     */
    private boolean injected = false;
    private final ViewInjector injector = new ViewInjector();

    public PrinterConfigTabView_(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    private void initInjection() {
        // Register with this view's injector, then restore the previous one
        ViewInjector previousInjector = ViewInjector.replaceCurrent(injector);
        // Registration happens while this view's injector is current; the previous one is restored
        // right after.
        ViewInjector.register(this);
        ViewInjector.replaceCurrent(previousInjector);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        PrinterConfigTabView_.this.mPrinterContainer = (LinearLayout) finder.findView(R.id.oc_printer_bluetooth_container);
        PrinterConfigTabView_.this.mSwitchBluetooth = (SwitchCompat) finder.findView(R.id.oc_switch_bluetooth);
        PrinterConfigTabView_.this.mLayoutBluetoothEnable = (LinearLayout) finder.findView(R.id.oc_layout_bluetooth_enable);
        PrinterConfigTabView_.this.mTxtMode = (OcTitleContentRowView) finder.findView(R.id.oc_text_printer_mode_bluetooth);
        PrinterConfigTabView_.this.reset();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            RelativeLayout.inflate(getContext(), R.layout.om_view_printer_tab, this);
            injector.notifyViewsChanged(this);
        }
        // super.onFinishInflate runs on every call, after the children have been added and the
        // injector notified on the first one.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

}
