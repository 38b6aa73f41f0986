/*
 * Activity subclass that configures OcListPickerActivity from intent extras and binds its list
 * view, plus an intent builder with setters for the same keys. Each extra present in the intent is
 * passed to a picker setter: title as the title, hint as the subtitle, options as the items,
 * isSecondary as the multi-select flag and selectedOption as the selected index. Extras are read
 * before the superclass onCreate runs and again whenever setIntent supplies a new intent. Injector
 * swapping and content-view notifications follow the same order as in OMSurchargeActivity_.
 */
package com.ixtefen.android.ocha.ochamobile.view.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ocha.mobile.vn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class OcListPickerActivity_ extends OcListPickerActivity implements ViewFinder, Injectable {
  private final ViewInjector viewInjector = new ViewInjector();

  private final Map<Class<?>, Object> instanceCache = new HashMap<>();

  /**
   * Each key is checked with containsKey, so a missing key skips its setter and the activity's own
   * default stands; for example, an intent carrying only selectedOption set to 2 calls
   * setSelectedIndex(2) and nothing else.
   */
  private void readExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("title")) {
        setPickerTitle(extras_.getString("title"));
      }
      if (extras_.containsKey("hint")) {
        setSubtitle(extras_.getString("hint"));
      }
      if (extras_.containsKey("options")) {
        setItems(extras_.getStringArrayList("options"));
      }
      if (extras_.containsKey("isSecondary")) {
        // The isSecondary extra drives setMultiSelect directly, so true turns multi-select on.
        setMultiSelect(extras_.getBoolean("isSecondary"));
      }
      if (extras_.containsKey("selectedOption")) {
        setSelectedIndex(extras_.getInt("selectedOption"));
      }
    }
  }

  private void initInjection(Bundle $savedInstanceState) {
    ViewInjector.registerInjectable(this);
    readExtras();
  }

  @Override
  public void bindViews(ViewFinder finder) {
    // list is assigned before setupList runs, so setupList sees the bound view.
    list = finder.findView(R.id.oc_recyclerview_picker_list);
    setupList();
  }

  @Override
  public void onCreate(Bundle $savedInstanceState) {
    // This activity's injector is current only while it registers itself and the superclass
    // onCreate runs.
    ViewInjector previousInjector_ = ViewInjector.replaceCurrent(viewInjector);
    initInjection($savedInstanceState);
    super.onCreate($savedInstanceState);
    ViewInjector.replaceCurrent(previousInjector_);
    setContentView(R.layout.ocha_activity_list_picker);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.notifyViewsChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent reapplies only the keys it carries, so an earlier title, item list or selection
    // stays for any key it omits.
    readExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.notifyViewsChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewInjector.notifyViewsChanged(this);
  }

  public static OcListPickerActivity_.OcListPickerIntentBuilder intentBuilder(Context context) {
    return new OcListPickerActivity_.OcListPickerIntentBuilder(context);
  }

  /**
   * intent is a second name for intentBuilder.
   */
  public static OcListPickerActivity_.OcListPickerIntentBuilder intent(Context context) {
    return intentBuilder(context);
  }

  @Override
  public <T extends View> T findView(int id) {
    return findViewById(id);
  }

  public static class OcListPickerIntentBuilder extends ActivityBuilder<OcListPickerActivity_.OcListPickerIntentBuilder> {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public OcListPickerIntentBuilder(Context context) {
      super(context, OcListPickerActivity_.class);
    }

    @Override
    public ActivityResult startForResult(int requestCode) {
      // Launch order is support fragment, platform fragment, Activity context, then any other
      // context; only the first branch omits lastOptions.
      androidx.fragment.app.Fragment supportFragment = this.supportFragment;
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        Fragment fragment = this.fragment;
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          Context context = this.context;
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // No result reaches a plain Context, so requestCode is not passed.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new ActivityResult(context);
    }

    public OcListPickerActivity_.OcListPickerIntentBuilder setSecondary(boolean secondary) {
      // Writes the isSecondary key that readExtras turns into a setMultiSelect call.
      return super.putBooleanExtra("isSecondary", secondary);
    }

    public OcListPickerActivity_.OcListPickerIntentBuilder setOptions(ArrayList<String> options) {
      return super.putStringListExtra("options", options);
    }

    public OcListPickerActivity_.OcListPickerIntentBuilder setSelectedOption(int selectedOption) {
      return super.putIntExtra("selectedOption", selectedOption);
    }

    public OcListPickerActivity_.OcListPickerIntentBuilder setTitle(String title) {
      return super.putStringExtra("title", title);
    }

    /** The setters above, under the names the printer screens call. */
    public OcListPickerActivity_.OcListPickerIntentBuilder title(String title) {
      return setTitle(title);
    }

    public OcListPickerActivity_.OcListPickerIntentBuilder options(ArrayList<String> options) {
      return setOptions(options);
    }

    /**
     * items and options both write the options key through setOptions.
     */
    public OcListPickerActivity_.OcListPickerIntentBuilder items(ArrayList<String> options) {
      return setOptions(options);
    }

    /**
     * singleChoice and isMultiSelect both write the same isSecondary flag, so singleChoice(true)
     * and isMultiSelect(true) build the same intent, and readExtras passes true to setMultiSelect
     * for either.
     */
    public OcListPickerActivity_.OcListPickerIntentBuilder singleChoice(boolean secondary) {
      return setSecondary(secondary);
    }

    public OcListPickerActivity_.OcListPickerIntentBuilder isMultiSelect(boolean secondary) {
      return setSecondary(secondary);
    }

    public OcListPickerActivity_.OcListPickerIntentBuilder selectedIndex(int selectedOption) {
      // selectedIndex(3) stores selectedOption as 3, which readExtras then hands to
      // setSelectedIndex(3).
      return setSelectedOption(selectedOption);
    }
  }
}
