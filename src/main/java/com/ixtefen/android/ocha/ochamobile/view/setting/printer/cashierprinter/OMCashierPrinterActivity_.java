/*
 * Fills in the cashier-printer screen: eleven views, covering the Wi-Fi and Bluetooth layouts, IP
 * and port rows, a Bluetooth switch, two mode rows and a tab layout, are looked up by id into
 * superclass fields, three of them get click handlers, and setupViews then runs. onCreate swaps in
 * this activity's ViewInjector only for the superclass's onCreate and then sets the printer
 * layout; each setContentView overload injects after the content changes. A nested builder,
 * reached through createIntentBuilder or its alias intent, launches the screen.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class OMCashierPrinterActivity_ extends OMCashierPrinterActivity implements ViewFinder, Injectable {
   private final ViewInjector viewInjector = new ViewInjector();
   private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

   @Override
   public void bindViews(ViewFinder finder) {
      // Each cast assumes the layout gives that id the stated view type; a mismatch throws
      // ClassCastException here, while a missing id just leaves the field null.
      this.mBluetoothContainer = (LinearLayout)finder.findView(com.ocha.mobile.vn.R.id.oc_printer_bluetooth_container);
      this.mRowIpAddress = (OcTitleEditRowView)finder.findView(com.ocha.mobile.vn.R.id.oc_row_ip_address);
      this.mRowPort = (OcTitleEditRowView)finder.findView(com.ocha.mobile.vn.R.id.oc_row_port);
      this.mLayoutWifi = (LinearLayout)finder.findView(com.ocha.mobile.vn.R.id.oc_layout_wifi);
      this.mSwitchBluetooth = (SwitchCompat)finder.findView(com.ocha.mobile.vn.R.id.oc_switch_bluetooth);
      this.mLayoutBluetooth = (LinearLayout)finder.findView(com.ocha.mobile.vn.R.id.oc_layout_bluetooth);
      this.mBtnConnectWifi = (OcTextView)finder.findView(com.ocha.mobile.vn.R.id.oc_btn_connect_wifi);
      this.mLayoutBluetoothEnable = (LinearLayout)finder.findView(com.ocha.mobile.vn.R.id.oc_layout_bluetooth_enable);
      this.mTxtMode = (OcTitleContentRowView)finder.findView(com.ocha.mobile.vn.R.id.oc_row_printer_mode);
      this.mTxtModeBluetooth = (OcTitleContentRowView)finder.findView(com.ocha.mobile.vn.R.id.oc_row_printer_mode_bluetooth);
      this.mTabLayout = (TabLayout)finder.findView(com.ocha.mobile.vn.R.id.om_printer_connect_tab);
      // Only the connect button and the two mode rows get handlers; the other eight views get no
      // listener here.
      if (this.mBtnConnectWifi != null) {
         this.mBtnConnectWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               OMCashierPrinterActivity_.this.connectPrinter();
            }
         });
      }

      if (this.mTxtMode != null) {
         this.mTxtMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               OMCashierPrinterActivity_.this.showPrinterModePicker();
            }
         });
      }

      // Both mode rows, the plain one and the Bluetooth one, call the same picker, so which row is
      // tapped does not change the method that runs.
      if (this.mTxtModeBluetooth != null) {
         this.mTxtModeBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               OMCashierPrinterActivity_.this.showPrinterModePicker();
            }
         });
      }

      // Runs last, after every field and listener is set; fields for ids the layout lacks are null
      // at this point.
      this.setupViews();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Swap in, register, run the superclass's onCreate, swap back: this order keeps the
      // activity's injector installed only while super.onCreate runs.
      ViewInjector before = ViewInjector.swap(this.viewInjector);
      this.injectSavedState(savedInstanceState);
      super.onCreate(savedInstanceState);
      ViewInjector.swap(before);
      // Comes after the injector is swapped back and goes through the override below, so injection
      // happens once the layout exists.
      this.setContentView(com.ocha.mobile.vn.R.layout.ocha_activity_cashier_printer);
   }

   @Override
   public void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Any later setContentView call, through any overload, injects again against the new
      // content.
      this.viewInjector.inject(this);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.viewInjector.inject(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.viewInjector.inject(this);
   }

   private void injectSavedState(Bundle savedInstanceState) {
      // Registers the activity with ViewInjector while its own injector is the one swapped in.
      ViewInjector.register(this);
   }

   public static OMCashierPrinterActivity_.CashierPrinterIntentBuilder createIntentBuilder(Context context) {
      return new OMCashierPrinterActivity_.CashierPrinterIntentBuilder(context);
   }

   /**
    * Alias for createIntentBuilder; both return a fresh builder for this activity class.
    */
   public static OMCashierPrinterActivity_.CashierPrinterIntentBuilder intent(Context context) {
      return createIntentBuilder(context);
   }

   @Override
   public <T extends View> T findView(int id) {
      // findViewById returns null for an id not in the current content, so callers must expect
      // null before or without the layout.
      return (T)this.findViewById(id);
   }

   public static class CashierPrinterIntentBuilder extends ActivityBuilder<OMCashierPrinterActivity_.CashierPrinterIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public CashierPrinterIntentBuilder(Context context) {
         super(context, OMCashierPrinterActivity_.class);
      }

      @Override
      public ActivityResult startForResult(int requestCode) {
         // The first target present wins: support fragment, then framework fragment, then an
         // Activity context.
         if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
         } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.options);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.options);
         } else {
            // A non-Activity context cannot get a result back, so the request code has no effect
            // on this branch.
            this.context.startActivity(this.intent, this.options);
         }

         // The ActivityResult wraps the builder's context whichever branch ran.
         return new ActivityResult(this.context);
      }
   }
}
