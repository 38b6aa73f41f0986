/*
 * Builds the printer settings screen on top of OMPrinterSettingActivity. onCreate makes this
 * activity's ViewInjector current while the superclass is created, then sets the
 * om_activity_setting_printers layout. Each setContentView variant then notifies the injector,
 * passing this activity as the ViewFinder. bindViews fills the superclass's view fields, wires the
 * cashier row to openCashierPrinter and the add button to add, and calls initView last. The nested
 * builder starts the screen from a fragment or an activity for a result, or with a plain start
 * otherwise.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.ViewFinder;
import binding.Injectable;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class OMPrinterSettingActivity_ extends OMPrinterSettingActivity implements ViewFinder, Injectable {
    /**
     * Per-activity injector: it is made current around super.onCreate and notified after each
     * content view change.
     */
    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> extraObjects = new HashMap<Class<?>, Object>();

    @Override
    public void bindViews(ViewFinder finder) {
        // Fields are assigned straight from findView, so an id missing from the layout leaves its
        // field null. Only the two click targets below are null-checked before listeners are
        // attached.
        OMPrinterSettingActivity_.this.mCashierPrinter = (OcTitleContentRowView) finder.findView(R.id.oc_row_cashier_printer);
        OMPrinterSettingActivity_.this.mKitchenPrinterContainer = (LinearLayout) finder.findView(R.id.om_printer_container);
        OMPrinterSettingActivity_.this.mKitchenPrinterSection = (OcSectionView) finder.findView(R.id.oc_sectionview_kitchen_printer_title);
        OMPrinterSettingActivity_.this.mPrintViaHostHint = finder.findView(R.id.oc_text_enable_setting_hint);
        View foundView = finder.findView(R.id.oc_button_add_kitchen_printer);
        // The cashier row is held through a RelativeLayout reference, which is all
        // setOnClickListener needs. A null row simply gets no listener.
        RelativeLayout relativeLayout = OMPrinterSettingActivity_.this.mCashierPrinter;
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OMPrinterSettingActivity_.this.openCashierPrinter();
                }
            });
        }
        if (foundView != null) {
            foundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OMPrinterSettingActivity_.this.add();
                }
            });
        }
        // initView runs after every field above has been assigned.
        OMPrinterSettingActivity_.this.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Use this activity's injector while the superclass is created, then restore the previous one
        ViewInjector previousInjector = ViewInjector.replaceCurrent(injector);
        restoreInjectedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous injector is put back before the layout is set, so the setContentView
        // override notifies this activity's own injector field.
        ViewInjector.replaceCurrent(previousInjector);
        this.setContentView(R.layout.om_activity_setting_printers);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after super has set the layout, so that findView, which calls findViewById,
        // sees the new views.
        this.injector.notifyViewsChanged(this);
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

    private void restoreInjectedState(Bundle savedInstanceState) {
        ViewInjector.register(this);
    }

    /**
     * intent is an alias for this method; both return a new builder for the given context.
     */
    public static OMPrinterIntentBuilder intentBuilder(Context context) {
        return new OMPrinterIntentBuilder(context);
    }

    public static OMPrinterIntentBuilder intent(Context context) {
        return intentBuilder(context);
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public static class OMPrinterIntentBuilder extends ActivityBuilder<OMPrinterIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public OMPrinterIntentBuilder(Context context) {
            super(context, OMPrinterSettingActivity_.class);
        }

        @Override
        public ActivityResult startForResult(int requestCode) {
            // Fragments are tried first so the result goes back to the fragment, then an Activity
            // context. A context that is not an Activity cannot receive a result, so it falls back
            // to startActivity and the request code is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, options);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, options);
            } else {
                context.startActivity(intent, options);
            }
            // Every branch returns an ActivityResult for the context, including the plain start.
            return new ActivityResult(context);
        }

    }
}
