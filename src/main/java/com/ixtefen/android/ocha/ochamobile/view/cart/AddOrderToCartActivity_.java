/*
 * Android activity subclass that copies its launch extras into fields of AddOrderToCartActivity,
 * binds the item list and the save button once a layout is set, and offers a builder that packs
 * the same extras into an Intent. onCreate makes this instance's injector current, registers the
 * activity and loads the extras, runs the superclass onCreate, restores the previous injector and
 * only then sets the layout. As a result, views are bound after creation. setIntent rereads the
 * extras, and each setContentView variant notifies the injector.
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

public final class AddOrderToCartActivity_ extends AddOrderToCartActivity
  implements ViewFinder, Injectable
{

  /**
   * One injector per activity instance; it is current only while super.onCreate runs and is
   * notified after every setContentView call.
   */
  private final ViewInjector injector = new ViewInjector();

  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private void injectAndLoad(Bundle savedInstanceState) {
    ViewInjector.registerListener(AddOrderToCartActivity_.this);
    loadExtras();
  }

  /**
   * Looks up views through the given finder, which here resolves ids with findViewById, so lookups
   * succeed only once a layout is in place. setupViews runs last, after the list field and the
   * save listener are assigned.
   */
  @Override
  public void bindViews(ViewFinder finder) {
    mRecyclerViewItem = finder.findView(R.id.oc_recyclerview_items);

    View view;
    view = finder.findView(R.id.oc_btn_save);
    // A layout without this id leaves the save button with no listener instead of failing.
    if (null != view) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          loadCart();
        }
      });
    }

    setupViews();
  }

  /**
   * Each field is written only when its key is present, so a missing key keeps the field's current
   * value, and an absent table number is not read as 0. Keys and fields differ in name: cartId
   * fills orderId, tableName fills cartName and takeAwayName fills roomName.
   */
  private void loadExtras() {
    Bundle _extras_ = getIntent().getExtras();
    if (_extras_ != null) {
      if (_extras_.containsKey("cartId")) {
        orderId = ((String) _extras_.getString("cartId"));
      }
      if (_extras_.containsKey("tableNumber")) {
        tableNumber = ((int) _extras_.getInt("tableNumber"));
      }
      if (_extras_.containsKey("tableName")) {
        cartName = ((String) _extras_.getString("tableName"));
      }
      if (_extras_.containsKey("takeAwayName")) {
        roomName = ((String) _extras_.getString("takeAwayName"));
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Make this activity's injector current while the superclass is created, then restore the previous one
    ViewInjector previousViewInjector = ViewInjector.replaceCurrent(injector);

    // Runs before super.onCreate, so the extras are already in the fields when the superclass
    // creation code runs.
    injectAndLoad(savedInstanceState);

    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(previousViewInjector);

    // Set after super.onCreate and after the injector is restored; the setContentView override
    // below then notifies this activity's own injector.
    setContentView(R.layout.om_activity_add_order_to_cart);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    // A new Intent's extras overwrite only the fields whose keys it carries; the other fields keep
    // their earlier values.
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

  public static AddOrderToCartBuilder builder(Context context) {
    return new AddOrderToCartBuilder(context);
  }

  public static class AddOrderToCartBuilder extends ActivityBuilder<AddOrderToCartBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public AddOrderToCartBuilder(Context context) {
      super(context, AddOrderToCartActivity_.class);
    }

    public AddOrderToCartBuilder setCartId(String cartId) {
      return super.putString("cartId", cartId);
    }

    public AddOrderToCartBuilder setTableName(String tableName) {
      return super.putString("tableName", tableName);
    }

    public AddOrderToCartBuilder setTableNumber(int tableNumber) {
      return super.putInt("tableNumber", tableNumber);
    }

    public AddOrderToCartBuilder setTakeAwayName(String takeAwayName) {
      return super.putString("takeAwayName", takeAwayName);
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
