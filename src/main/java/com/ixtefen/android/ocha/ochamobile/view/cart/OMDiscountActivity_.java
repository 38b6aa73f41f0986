/*
 * Copies the cartId extra into sourceId on OMDiscountActivity, binds the discount list, runs
 * initViews, and offers a builder that writes the same cartId extra. Creation loads the extra
 * before super.onCreate and sets the layout only after it, so the list is bound after the
 * superclass creation code has run. setIntent rereads the extra.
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

public final class OMDiscountActivity_ extends OMDiscountActivity
  implements ViewFinder, Injectable
{

  /**
   * One injector per activity instance; it is current only during super.onCreate and is notified
   * after every setContentView call.
   */
  private final ViewInjector injector = new ViewInjector();

  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private void injectAndLoad(Bundle savedInstanceState) {
    ViewInjector.registerListener(OMDiscountActivity_.this);
    loadExtras();
  }

  /**
   * Binds the single list field through the finder, which resolves ids with findViewById, and then
   * runs initViews, so initViews always sees the list lookup already done.
   */
  @Override
  public void bindViews(ViewFinder finder) {
    mRecyclerViewDiscount = finder.findView(R.id.oc_recyclerview_discount);

    initViews();
  }

  /**
   * The extra key cartId fills sourceId; if the key is absent, sourceId keeps its current value.
   */
  private void loadExtras() {
    Bundle _extras_ = getIntent().getExtras();
    if (_extras_ != null) {
      if (_extras_.containsKey("cartId")) {
        sourceId = ((String) _extras_.getString("cartId"));
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Make this activity's injector current while the superclass is created, then restore the previous one
    ViewInjector previousViewInjector = ViewInjector.replaceCurrent(injector);

    // Runs before super.onCreate, so sourceId is set when the superclass creation code runs.
    injectAndLoad(savedInstanceState);

    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(previousViewInjector);

    // Set after the previous injector is restored; the override below notifies this activity's
    // injector, which leads to bindViews.
    setContentView(R.layout.om_activity_manage_discount);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    loadExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T findView(int id) {
    return findViewById(id);
  }

  public static OMDiscountBuilder builder(Context context) {
    return new OMDiscountBuilder(context);
  }

  public static class OMDiscountBuilder extends ActivityBuilder<OMDiscountBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public OMDiscountBuilder(Context context) {
      super(context, OMDiscountActivity_.class);
    }

    /**
     * Uses the same cartId key that loadExtras reads into sourceId.
     */
    public OMDiscountBuilder setCartId(String cartId) {
      return super.putString("cartId", cartId);
    }

    @Override
    public ActivityResult startForResult(int requestCode) {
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
