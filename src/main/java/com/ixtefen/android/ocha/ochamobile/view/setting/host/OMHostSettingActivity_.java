/*
 * Extends the host-setting screen so that five row views are looked up by id into superclass
 * fields once a content view exists, and gives callers a builder that starts the screen. onCreate
 * installs this activity's ViewInjector only around the superclass's onCreate, then sets a fixed
 * layout. Every setContentView overload calls inject once the content is in place. Lookups go
 * through findView, since the activity is its own ViewFinder.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.host;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class OMHostSettingActivity_ extends OMHostSettingActivity implements ViewFinder, Injectable {
   private final ViewInjector viewInjector = new ViewInjector();
   private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

   @Override
   public void bindViews(ViewFinder finder) {
      this.mCurrentDevice = (OcTitleContentRowView)finder.findView(R.id.oc_content_current_device);
      this.mDeviceType = (OcTitleContentRowView)finder.findView(R.id.oc_content_device_type);
      this.mDeviceIP = (OcTitleContentRowView)finder.findView(R.id.oc_content_device_ip);
      this.mHostName = (OcTitleContentRowView)finder.findView(R.id.oc_content_host_device_name);
      this.mHostIP = (OcTitleContentRowView)finder.findView(R.id.oc_content_host_ip);
      // Runs only after all five fields are assigned; an id missing from the layout leaves its
      // field null, because findViewById returns null rather than throwing.
      this.loadConnectionInfo();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The value swap returns is kept and passed back to swap as soon as super.onCreate returns,
      // so this injector is installed only for that span.
      ViewInjector before = ViewInjector.swap(this.viewInjector);
      this.injectSavedState(savedInstanceState);
      super.onCreate(savedInstanceState);
      ViewInjector.swap(before);
      // Set after super.onCreate, and routed through the override below, so injection runs against
      // the inflated layout; id lookups before this point would return null.
      this.setContentView(R.layout.om_activity_host_connection_setting);
   }

   @Override
   public void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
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

   public static OMHostSettingActivity_.HostSettingIntentBuilder createIntentBuilder(Context context) {
      return new OMHostSettingActivity_.HostSettingIntentBuilder(context);
   }

   @Override
   public <T extends View> T findView(int id) {
      return (T)this.findViewById(id);
   }

   public static class HostSettingIntentBuilder extends ActivityBuilder<OMHostSettingActivity_.HostSettingIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public HostSettingIntentBuilder(Context context) {
         super(context, OMHostSettingActivity_.class);
      }

      @Override
      public ActivityResult startForResult(int requestCode) {
         // Targets are tried in order: support fragment, framework fragment, then an Activity
         // context; the first one present launches the intent.
         if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
         } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.options);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.options);
         } else {
            // A plain Context cannot receive a result, so this path only starts the screen and the
            // request code has no effect.
            this.context.startActivity(this.intent, this.options);
         }

         return new ActivityResult(this.context);
      }
   }
}
