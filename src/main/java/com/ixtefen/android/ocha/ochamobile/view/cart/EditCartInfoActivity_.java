/*
 * Copies the edit mode, staging cart, table, counts, note and delivery provider from the launch
 * extras into EditCartInfoActivity fields. It binds the form views, wires the reset and
 * delivery-provider controls, and then runs initialize. Creation registers and loads the extras
 * before super.onCreate, restores the previous injector, and sets the layout last. Unlike its
 * siblings, the builder can also be made from an androidx Fragment. In that case startForResult
 * launches through that fragment, so the result goes back to it.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;
import table.TableInfo;

public final class EditCartInfoActivity_ extends EditCartInfoActivity
  implements ViewFinder, Injectable
{

  /**
   * One injector per activity instance; it is current only during super.onCreate and is notified
   * after every setContentView call.
   */
  private final ViewInjector injector = new ViewInjector();

  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private void injectAndLoad(Bundle savedInstanceState) {
    ViewInjector.registerListener(EditCartInfoActivity_.this);
    loadExtras();
  }

  /**
   * Every field is assigned before the two listeners are attached, and initialize runs last with
   * all of them in place; views missing from the layout stay null and get no listener.
   */
  @Override
  public void bindViews(ViewFinder finder) {
    mDeliverySection = finder.findView(R.id.oc_layout_separator);
    mEditNote = finder.findView(R.id.oc_edit_note);
    mTvCustomerLabel = finder.findView(R.id.oc_text_customer_no);
    mEditCustomerNoLayout = finder.findView(R.id.edit_customer_no_container);
    mEditCustomerNo = finder.findView(R.id.oc_edit_customer_no);
    mTakeAwayGroup = finder.findView(R.id.take_away_group);
    mEtTakeAway = finder.findView(R.id.et_take_away);
    mTvQueueNumber = finder.findView(R.id.tv_queue_number);
    mBtnReset = finder.findView(R.id.btn_reset);
    mCusCollectSelection = finder.findView(R.id.oc_customer_collect_selection);
    mDeliveryLabel = finder.findView(R.id.tv_delivery_label);
    mProviderContainer = finder.findView(R.id.delivery_layout);

    TextView textView;

    textView = mBtnReset;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showResetQueueDialog();
        }
      });
    }

    // The delivery-provider handler receives the clicked view itself, while the reset handler
    // takes no argument.
    textView = mCusCollectSelection;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onDeliveryProvider(view);
        }
      });
    }

    initialize();
  }

  /**
   * Each field is written only when its key is present, so an absent int is not read as 0 and the
   * field keeps its current value. Keys and fields differ in name: state fills mEditMode,
   * currentOrderNo fills mQueueNumber, customerNo fills mCustomerCount, note fills mPendingNote,
   * onlyUpdateCount fills mIsNoteOverridden and deliveryProvider fills mDeliveryProviderId.
   */
  private void loadExtras() {
    Bundle _extras_ = getIntent().getExtras();
    if (_extras_ != null) {
      if (_extras_.containsKey("state")) {
        // The Byte cast matches the builder's setState, which stores a boxed Byte through
        // putSerializable.
        mEditMode = ((Byte) _extras_.getSerializable("state"));
      }
      if (_extras_.containsKey("mStagingCart")) {
        mCart = ((StagingCart) _extras_.getSerializable("mStagingCart"));
      }
      if (_extras_.containsKey("mTable")) {
        mTable = ((TableInfo) _extras_.getSerializable("mTable"));
      }
      if (_extras_.containsKey("mTableNumber")) {
        mTableNumber = ((int) _extras_.getInt("mTableNumber"));
      }
      if (_extras_.containsKey("currentOrderNo")) {
        mQueueNumber = ((int) _extras_.getInt("currentOrderNo"));
      }
      if (_extras_.containsKey("customerNo")) {
        mCustomerCount = ((int) _extras_.getInt("customerNo"));
      }
      if (_extras_.containsKey("note")) {
        mPendingNote = ((String) _extras_.getString("note"));
      }
      if (_extras_.containsKey("onlyUpdateCount")) {
        mIsNoteOverridden = ((boolean) _extras_.getBoolean("onlyUpdateCount"));
      }
      if (_extras_.containsKey("deliveryProvider")) {
        mDeliveryProviderId = ((int) _extras_.getInt("deliveryProvider"));
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Make this activity's injector current while the superclass is created, then restore the previous one
    ViewInjector previousViewInjector = ViewInjector.replaceCurrent(injector);

    // Runs before super.onCreate, so the cart, table and counts are already set when the
    // superclass creation code runs.
    injectAndLoad(savedInstanceState);

    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(previousViewInjector);

    // Set after the previous injector is restored; the override below notifies this activity's
    // injector, which leads to bindViews and initialize.
    setContentView(R.layout.activity_edit_cart_info);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // A new Intent overwrites only the fields whose keys it carries.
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

  public static EditCartInfoBuilder builderFromContext(Context context) {
    return new EditCartInfoBuilder(context);
  }

  /**
   * The fragment must be attached, because its getActivity() becomes the builder's context.
   */
  public static EditCartInfoBuilder builderFromFragment(Fragment fragment) {
    return new EditCartInfoBuilder(fragment);
  }

  public static class EditCartInfoBuilder extends ActivityBuilder<EditCartInfoBuilder> {

    private android.app.Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public EditCartInfoBuilder(Context context) {
      super(context, EditCartInfoActivity_.class);
    }

    /**
     * Storing the fragment as supportFragment makes startForResult take its first branch, so the
     * result is delivered to this fragment.
     */
    public EditCartInfoBuilder(Fragment fragment) {
      super(fragment.getActivity(), EditCartInfoActivity_.class);
      this.supportFragment = fragment;
    }

    public EditCartInfoBuilder setCurrentOrderNo(int currentOrderNo) {
      return super.putInt("currentOrderNo", currentOrderNo);
    }

    public EditCartInfoBuilder setCustomerNo(int customerNo) {
      return super.putInt("customerNo", customerNo);
    }

    public EditCartInfoBuilder setDeliveryProvider(int deliveryProvider) {
      return super.putInt("deliveryProvider", deliveryProvider);
    }

    public EditCartInfoBuilder setStagingCart(StagingCart stagingCart) {
      return super.putSerializable("mStagingCart", stagingCart);
    }

    public EditCartInfoBuilder setTable(TableInfo table) {
      return super.putSerializable("mTable", table);
    }

    public EditCartInfoBuilder setTableNumber(int tableNumber) {
      return super.putInt("mTableNumber", tableNumber);
    }

    public EditCartInfoBuilder setNote(String note) {
      return super.putString("note", note);
    }

    public EditCartInfoBuilder setOnlyUpdateCount(boolean onlyUpdateCount) {
      return super.putBoolean("onlyUpdateCount", onlyUpdateCount);
    }

    public EditCartInfoBuilder setState(Byte state) {
      return super.putSerializable("state", state);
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
