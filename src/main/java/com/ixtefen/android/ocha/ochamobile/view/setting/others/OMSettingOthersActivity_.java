/*
 * Binds the others-setting screen: a switch is looked up into a superclass field, two rows are
 * looked up only locally and given click handlers that open the terms of service and the privacy
 * policy, and the superclass's initView then runs. As in the other setting screens, onCreate
 * brackets the superclass's onCreate with a ViewInjector swap and then sets a fixed layout, after
 * which injection runs. The nested builder starts the screen from a fragment or a context.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.others;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class OMSettingOthersActivity_ extends OMSettingOthersActivity implements ViewFinder, Injectable {
   private final ViewInjector viewInjector = new ViewInjector();
   private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

   @Override
   public void bindViews(ViewFinder finder) {
      this.mScreenOnSwitch = (SwitchCompat)finder.findView(R.id.oc_switch_screen_always_on);
      // Both rows are held only in locals; once their listeners are attached, nothing here keeps a
      // reference to them.
      View termsRow = finder.findView(R.id.oc_row_terms);
      View policyRow = finder.findView(R.id.oc_row_policy);
      // A row absent from the layout comes back null and simply gets no handler.
      if (termsRow != null) {
         termsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Names the outer activity explicitly, since this inside the anonymous listener is
               // the listener itself.
               OMSettingOthersActivity_.this.openTermsOfService();
            }
         });
      }

      if (policyRow != null) {
         policyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               OMSettingOthersActivity_.this.openPrivacyPolicy();
            }
         });
      }

      // Called after all lookups and listeners, so mScreenOnSwitch is already assigned, possibly as
      // null.
      this.initView();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The swap comes before registration and the superclass's onCreate and is undone straight
      // after them, before the layout is set.
      ViewInjector before = ViewInjector.swap(this.viewInjector);
      this.injectSavedState(savedInstanceState);
      super.onCreate(savedInstanceState);
      ViewInjector.swap(before);
      // Calls the overridden setContentView, so this layout id goes through the inject step below.
      this.setContentView(R.layout.om_activity_others_setting);
   }

   @Override
   public void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Any overload, called at any later time, injects again against whatever content it just
      // set.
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
      ViewInjector.register(this);
   }

   public static OMSettingOthersActivity_.OMSettingOthersIntentBuilder createIntentBuilder(Context context) {
      return new OMSettingOthersActivity_.OMSettingOthersIntentBuilder(context);
   }

   @Override
   public <T extends View> T findView(int id) {
      // Unchecked generic cast; a mismatched view type surfaces at the caller's explicit cast, not
      // here.
      return (T)this.findViewById(id);
   }

   public static class OMSettingOthersIntentBuilder extends ActivityBuilder<OMSettingOthersActivity_.OMSettingOthersIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public OMSettingOthersIntentBuilder(Context context) {
         super(context, OMSettingOthersActivity_.class);
      }

      @Override
      public ActivityResult startForResult(int requestCode) {
         // A support fragment takes precedence even if a framework fragment is also set.
         if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
         } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.options);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.options);
         } else {
            // Falls back to a plain start; a non-Activity context gets no result back.
            this.context.startActivity(this.intent, this.options);
         }

         return new ActivityResult(this.context);
      }
   }
}
