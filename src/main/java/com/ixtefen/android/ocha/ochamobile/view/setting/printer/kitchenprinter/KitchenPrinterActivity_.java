/*
 * Builds the kitchen printer editing screen on top of KitchenPrinterActivity, which receives a
 * printer id, a printer count and a USB flag as intent extras. onCreate makes this activity's
 * ViewInjector current, then registers and reads the extras into printerName, status and
 * isUsbSupported before the superclass is created. It then restores the previous injector and sets
 * the ocha_activity_kitchen_printer layout, and every setContentView variant notifies the
 * injector. bindViews fills the LAN, Bluetooth, USB and tab fields, routes the clicks to the
 * superclass handlers and calls initView last. KitchenPrinterIntentBuilder writes the same three
 * keys that readIntentExtras looks up.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.google.android.material.tabs.TabLayout;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.ViewFinder;
import binding.Injectable;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class KitchenPrinterActivity_ extends KitchenPrinterActivity implements ViewFinder, Injectable {
    /**
     * Made current around super.onCreate and notified after each content view change.
     */
    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> extraObjects = new HashMap<Class<?>, Object>();

    /**
     * Runs before super.onCreate, so the extras fields are already set from the launching intent
     * when the superclass is created.
     */
    private void inject(Bundle savedInstanceState) {
        ViewInjector.register(this);
        readIntentExtras();
    }

    @Override
    public void bindViews(ViewFinder finder) {
        this.mRowName = (OcTitleEditRowView) finder.findView(R.id.oc_edit_kitchen_area);
        this.mRowIpAddress = (OcTitleEditRowView) finder.findView(R.id.oc_row_ip_address);
        this.mRowPort = (OcTitleEditRowView) finder.findView(R.id.oc_row_port);
        this.mTxtMode = (OcTitleContentRowView) finder.findView(R.id.oc_text_printer_mode);
        this.mBtnConnect = (OcTextView) finder.findView(R.id.oc_btn_connect);
        this.mBtnDelete = (OcTextView) finder.findView(R.id.oc_btn_delete);
        this.mLayoutWifi = finder.findView(R.id.oc_kitchen_wifi);
        // mLayoutBluetooth and mLayoutUSB are cast to KitchenPrinterListView. mLayoutWifi stays a
        // plain View, which findView's generic return allows.
        this.mLayoutBluetooth = (KitchenPrinterListView) finder.findView(R.id.oc_layout_bluetooth);
        this.mLayoutUSB = (KitchenPrinterListView) finder.findView(R.id.oc_layout_usb);
        this.mTabLayout = (TabLayout) finder.findView(R.id.oc_kitchen_tab);
        this.mBtnBluetoothDelete = (OcTextView) finder.findView(R.id.oc_btn_delete_bluetooth);
        this.mBtnBluetoothConnect = (OcTextView) finder.findView(R.id.oc_btn_connect_bluetooth);
        this.mRowPrintOption = (OcTitleContentRowView) finder.findView(R.id.oc_print_option);
        // This Bluetooth mode row is held only in a local and not kept in a field. It gets the
        // same mode-picker listener as mTxtMode.
        View kotlinSetting = finder.findView(R.id.oc_text_printer_mode_bluetooth);
        // Each listener is attached only when its view was found, so an id absent from the
        // inflated layout is skipped instead of failing.
        if (this.mBtnConnect != null) {
            this.mBtnConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The plain connect button and the Bluetooth one call different handlers:
                    // connectFromInput here, onConnectClick below.
                    KitchenPrinterActivity_.this.connectFromInput();
                }
            });
        }
        if (this.mBtnBluetoothConnect != null) {
            this.mBtnBluetoothConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KitchenPrinterActivity_.this.onConnectClick();
                }
            });
        }
        if (this.mBtnDelete != null) {
            this.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both delete buttons, plain and Bluetooth, call the same onDeleteClick.
                    KitchenPrinterActivity_.this.onDeleteClick();
                }
            });
        }
        if (this.mBtnBluetoothDelete != null) {
            this.mBtnBluetoothDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KitchenPrinterActivity_.this.onDeleteClick();
                }
            });
        }
        if (this.mTxtMode != null) {
            this.mTxtMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mTxtMode and the Bluetooth mode row both open showPrinterModePicker.
                    KitchenPrinterActivity_.this.showPrinterModePicker();
                }
            });
        }
        if (kotlinSetting != null) {
            kotlinSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KitchenPrinterActivity_.this.showPrinterModePicker();
                }
            });
        }
        if (this.mRowPrintOption != null) {
            this.mRowPrintOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KitchenPrinterActivity_.this.showPrintOptionPicker();
                }
            });
        }
        // initView runs after all fields and listeners are set.
        KitchenPrinterActivity_.this.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Use this activity's injector while the superclass is created, then restore the previous one
        ViewInjector previousInjector = ViewInjector.replaceCurrent(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replaceCurrent(previousInjector);
        // The layout is set after the previous injector is restored. The override below then
        // notifies this activity's own injector.
        this.setContentView(R.layout.ocha_activity_kitchen_printer);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewsChanged(this);
    }

    /**
     * A replacing intent refreshes printerName, status and isUsbSupported. super.setIntent must
     * run first because readIntentExtras reads getIntent().
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewsChanged(this);
    }

    /**
     * Copies each extra that is present into its field. With no extras bundle nothing changes, and
     * a missing key leaves that field at its current value. For example, an intent carrying only
     * printerId updates printerName but leaves status and isUsbSupported as they were.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("printerId")) {
            printerName = extras_.getString("printerId");
        }
        if (extras_.containsKey("noOfPrinters")) {
            // The builder stores noOfPrinters as a Serializable, hence getSerializable with an
            // Integer cast rather than getInt.
            status = (Integer) extras_.getSerializable("noOfPrinters");
        }
        if (extras_.containsKey("usbSupport")) {
            isUsbSupported = extras_.getBoolean("usbSupport");
        }
    }

    public static KitchenPrinterIntentBuilder intentBuilder(Context context) {
        return new KitchenPrinterIntentBuilder(context);
    }

    public static KitchenPrinterIntentBuilder intent(Context context) {
        return intentBuilder(context);
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public static class KitchenPrinterIntentBuilder extends ActivityBuilder<KitchenPrinterIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public KitchenPrinterIntentBuilder(Context context) {
            super(context, KitchenPrinterActivity_.class);
        }

        /**
         * The setters write exactly the keys readIntentExtras expects: noOfPrinters as a
         * Serializable, printerId as a String and usbSupport as a boolean. Each one returns the
         * builder so calls can be chained.
         */
        public KitchenPrinterIntentBuilder setNoOfPrinters(Integer noOfPrinters_) {
            return super.putSerializableExtra("noOfPrinters", noOfPrinters_);
        }

        public KitchenPrinterIntentBuilder setPrinterId(String printerId_) {
            return super.putStringExtra("printerId", printerId_);
        }

        public KitchenPrinterIntentBuilder setUsbSupport(boolean usbSupport_) {
            return super.putBooleanExtra("usbSupport", usbSupport_);
        }

        /** The setters above, under the names the printer settings screen calls. */
        public KitchenPrinterIntentBuilder kitchenPrinterClientId(String printerId_) {
            return setPrinterId(printerId_);
        }

        /**
         * Through the noOfPrinters key, this value ends up in the screen's status field.
         */
        public KitchenPrinterIntentBuilder storeSummaryPrinterCount(Integer noOfPrinters_) {
            return setNoOfPrinters(noOfPrinters_);
        }

        /**
         * isAdd writes the usbSupport extra, so its value lands in isUsbSupported.
         */
        public KitchenPrinterIntentBuilder isAdd(boolean usbSupport_) {
            return setUsbSupport(usbSupport_);
        }

        @Override
        public ActivityResult startForResult(int requestCode) {
            // Same dispatch order as the settings screen's builder: support fragment, then
            // platform fragment, then an Activity for a result, otherwise a plain start with no
            // result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, options);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, options);
            } else {
                context.startActivity(intent, options);
            }
            return new ActivityResult(context);
        }

    }
}
