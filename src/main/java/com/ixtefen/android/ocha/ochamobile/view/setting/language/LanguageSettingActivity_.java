/*
 * Wires the language-setting screen: once its layout is set, two text views are looked up into
 * superclass fields, each gets a click handler, and the current selection is refreshed. onCreate
 * installs the activity's ViewInjector only around the superclass's onCreate, then sets the fixed
 * layout; each setContentView overload injects after the content is in place. A nested builder
 * launches the screen, for a result where the caller can take one.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.language;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class LanguageSettingActivity_ extends LanguageSettingActivity implements ViewFinder, Injectable {
   private final ViewInjector viewInjector = new ViewInjector();
   private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

   @Override
   public void bindViews(ViewFinder finder) {
      this.mLanguageEnglish = (OcTextView)finder.findView(R.id.oc_text_language_english);
      this.mLanguageText = (OcTextView)finder.findView(R.id.oc_text_language_thai);
      // Guarded because a missing id yields null; that view is then left without a listener
      // instead of failing, and the other view is still wired.
      if (this.mLanguageEnglish != null) {
         this.mLanguageEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               LanguageSettingActivity_.this.selectEnglish();
            }
         });
      }

      if (this.mLanguageText != null) {
         this.mLanguageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Unlike the English view, this one calls toggleLanguage rather than a fixed
               // selection method.
               LanguageSettingActivity_.this.toggleLanguage();
            }
         });
      }

      // Runs after both listeners are attached, with either field possibly null.
      this.updateSelection();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      ViewInjector before = ViewInjector.swap(this.viewInjector);
      // Registration happens while this activity's injector is swapped in, before the superclass's
      // onCreate runs.
      this.injectSavedState(savedInstanceState);
      super.onCreate(savedInstanceState);
      ViewInjector.swap(before);
      this.setContentView(R.layout.ocha_manager_activity_language);
   }

   @Override
   public void setContentView(int layoutResId) {
      // Injecting after super.setContentView means lookups run against the new content; a later
      // setContentView call injects again.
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

   public static LanguageSettingActivity_.LanguageSettingIntentBuilder createIntentBuilder(Context context) {
      return new LanguageSettingActivity_.LanguageSettingIntentBuilder(context);
   }

   @Override
   public <T extends View> T findView(int id) {
      // The cast is unchecked; a wrong view type surfaces as a ClassCastException at the caller's
      // own cast, as in bindViews.
      return (T)this.findViewById(id);
   }

   public static class LanguageSettingIntentBuilder extends ActivityBuilder<LanguageSettingActivity_.LanguageSettingIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public LanguageSettingIntentBuilder(Context context) {
         super(context, LanguageSettingActivity_.class);
      }

      @Override
      public ActivityResult startForResult(int requestCode) {
         // With no fragment set, the branch taken depends only on whether the constructor's
         // context is an Activity.
         if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
         } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.options);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.options);
         } else {
            // Without an Activity there is nowhere to deliver a result, so requestCode has no
            // effect on this path.
            this.context.startActivity(this.intent, this.options);
         }

         // Built from the builder's context whichever branch launched the intent.
         return new ActivityResult(this.context);
      }
   }
}
