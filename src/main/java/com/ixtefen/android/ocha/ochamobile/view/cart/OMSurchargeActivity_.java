/*
 * Activity subclass that binds OMSurchargeActivity's recycler view and the cart id from the
 * launching intent, plus a builder that puts that id into an intent and starts the screen.
 * onCreate makes its own ViewInjector current, registers itself and reads the extras before the
 * superclass onCreate runs, restores the previous injector, then sets the layout; every
 * setContentView overload then notifies the injector. bindViews fills the view field before
 * initViews runs.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class OMSurchargeActivity_ extends OMSurchargeActivity implements ViewFinder, Injectable {
  private final ViewInjector viewInjector = new ViewInjector();

  private final Map<Class<?>, Object> instanceCache = new HashMap<>();

  private void initInjection(Bundle $savedInstanceState) {
    ViewInjector.registerInjectable(this);
    readExtras();
  }

  /**
   * Only the cartId key is read; when it is absent, or there are no extras at all, sourceId keeps
   * whatever value it already had.
   */
  private void readExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("cartId")) {
        sourceId = extras_.getString("cartId");
      }
    }
  }

  @Override
  public void bindViews(ViewFinder finder) {
    mRecyclerViewSurcharge = finder.findView(R.id.oc_recyclerview_surcharge);
    initViews();
  }

  @Override
  public void onCreate(Bundle $savedInstanceState) {
    // Installing this activity's injector before super.onCreate and putting the previous one back
    // afterwards limits the swap to the superclass's creation step.
    ViewInjector previousInjector_ = ViewInjector.replaceCurrent(viewInjector);
    initInjection($savedInstanceState);
    super.onCreate($savedInstanceState);
    ViewInjector.replaceCurrent(previousInjector_);
    // The layout is set after the injector is restored, and the override below then notifies
    // viewInjector of the new views.
    setContentView(R.layout.om_activity_manage_surcharge);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.notifyViewsChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replacement intent is read again, so a new cartId overrides sourceId, while one without
    // cartId leaves the old value.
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

  public static OMSurchargeActivity_.OMSurchargeIntentBuilder intentBuilder(Context context) {
    return new OMSurchargeActivity_.OMSurchargeIntentBuilder(context);
  }

  @Override
  public <T extends View> T findView(int id) {
    return findViewById(id);
  }

  public static class OMSurchargeIntentBuilder extends ActivityBuilder<OMSurchargeActivity_.OMSurchargeIntentBuilder> {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public OMSurchargeIntentBuilder(Context context) {
      super(context, OMSurchargeActivity_.class);
    }

    @Override
    public ActivityResult startForResult(int requestCode) {
      // The launch target is chosen in order: support fragment, platform fragment, Activity
      // context, then any other context.
      androidx.fragment.app.Fragment supportFragment = this.supportFragment;
      if (supportFragment != null) {
        // This path does not pass options.
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        Fragment fragment = this.fragment;
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, options);
        } else {
          Context context = this.context;
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
          } else {
            // A plain Context cannot deliver a result, so requestCode is dropped here and
            // startActivity is used.
            context.startActivity(intent, options);
          }
        }
      }
      return new ActivityResult(context);
    }

    public OMSurchargeActivity_.OMSurchargeIntentBuilder setCartId(String cartId) {
      // Uses the same cartId key that readExtras reads.
      return super.putString("cartId", cartId);
    }
  }
}
