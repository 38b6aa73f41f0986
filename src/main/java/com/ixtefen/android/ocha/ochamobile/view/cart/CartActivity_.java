/*
 * Copies the previous-activity extra into mMenuSource and binds the cart list, labels, totals and
 * action buttons to CartActivity fields. It wires each clickable view to its own handler and
 * routes activity results to handler methods by request code. Creation follows a fixed order: the
 * injector is made current, the activity registers and loads extras, super.onCreate runs, the
 * previous injector is restored, and then the layout is set, which leads to bindViews and finally
 * initViews. The nested builder stores the previous-activity string under the same key that
 * loadExtras reads.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;
import app.member.model.Member;

public final class CartActivity_ extends CartActivity
  implements ViewFinder, Injectable
{

  /**
   * One injector per activity instance; it is current only during super.onCreate and is notified
   * after every setContentView call.
   */
  private final ViewInjector injector = new ViewInjector();

  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private void injectAndLoad(Bundle savedInstanceState) {
    ViewInjector.registerListener(CartActivity_.this);
    loadExtras();
  }

  /**
   * Every field is assigned before any listener is attached, so initViews, called last, sees all
   * fields and listeners in place. Views missing from the layout stay null and get no listener.
   */
  @Override
  public void bindViews(ViewFinder finder) {
    mRecyclerViewCart = finder.findView(R.id.oc_recyclerview_cart);
    mDineTypeContainer = finder.findView(R.id.dine_type_container);
    mDivider = finder.findView(R.id.oc_divider);

    mDineTypeText = finder.findView(R.id.oc_text_dine_type);
    mTableOrCustomerNameText = finder.findView(R.id.oc_text_table_name_or_customer_name);
    mTextTotalPrice = finder.findView(R.id.oc_text_total_price);
    mBtnPrintBill = finder.findView(R.id.oc_home_panel_print);
    mBtnSave = finder.findView(R.id.oc_btn_save);

    mBtnSplit = finder.findView(R.id.oc_btn_split);
    mNoItemView = finder.findView(R.id.view_no_item);
    mTotalItemQty = finder.findView(R.id.oc_text_total_item_qty);
    mTextAddMoreItem = finder.findView(R.id.oc_text_add_more_item);

    TextView textView;

    // The locals textView and button are reused for each view in turn, and each listener forwards
    // to a different CartActivity handler.
    textView = mBtnPrintBill;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPrintBillClick();
        }
      });
    }

    Button button;

    button = mBtnSave;
    if (null != button) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onSaveClick();
        }
      });
    }

    textView = mTextAddMoreItem;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onAddMoreItemClick();
        }
      });
    }

    textView = mDineTypeText;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onDineTypeClick();
        }
      });
    }

    textView = mTableOrCustomerNameText;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onTableOrCustomerNameClick();
        }
      });
    }

    button = mBtnSplit;
    if (null != button) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onSplitClick();
        }
      });
    }

    initViews();
  }

  /**
   * Only the mPreviousActivity key is read; if it is absent, mMenuSource keeps its current value.
   */
  private void loadExtras() {
    Bundle _extras_ = getIntent().getExtras();
    if (_extras_ != null) {
      if (_extras_.containsKey("mPreviousActivity")) {
        mMenuSource = ((String) _extras_.getString("mPreviousActivity"));
      }
    }
  }

  /**
   * Calls super first so the superclass still receives every result; request codes with no case
   * here are ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 4099:
        // A null Intent, or one without extras, is replaced by an empty Bundle, so getString
        // returns null instead of throwing. For example, request 4099 returning with no data calls
        // onDeleteBillResult(resultCode, null).
        Bundle REQUEST_EDIT_DATA_extras = (data == null || (data.getExtras() == null) ? new Bundle() : data.getExtras());
        onDeleteBillResult(resultCode , REQUEST_EDIT_DATA_extras.getString("CART_EDIT_DELETE_REASON"));
        break;
      case 4100:
        Bundle REQUEST_DELETE_REASON_extras = (data == null || (data.getExtras() == null) ? new Bundle() : data.getExtras());
        // Reads the same CART_EDIT_DELETE_REASON key as the case above but reports to
        // onRemoveItemResult.
        onRemoveItemResult(resultCode , REQUEST_DELETE_REASON_extras.getString("CART_EDIT_DELETE_REASON"));
        break;
      case 4105:
        // Only the result code is forwarded; any returned data is not read.
        onEditCartInfoResult(resultCode);
        break;
      case 4103:
        Bundle REQUEST_EDIT_MEMBER_extras = (data == null || (data.getExtras() == null) ? new Bundle() : data.getExtras());
        // getSerializable gives null for a missing key, so onAddMemberResult can receive a null
        // member along with the result code.
        Member REQUEST_EDIT_MEMBER_member = (Member) REQUEST_EDIT_MEMBER_extras.getSerializable("EXTRA_MEMBER_DATA");
        onAddMemberResult(resultCode , REQUEST_EDIT_MEMBER_member);
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Make this activity's injector current while the superclass is created, then restore the previous one
    ViewInjector previousViewInjector = ViewInjector.replaceCurrent(injector);

    // Runs before super.onCreate, so mMenuSource is already set when the superclass creation code
    // runs.
    injectAndLoad(savedInstanceState);

    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(previousViewInjector);

    // Set only after the previous injector is restored; the override below then notifies this
    // activity's injector, which leads to bindViews.
    setContentView(R.layout.om_activity_cart);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    // A new Intent replaces mMenuSource only if it carries the mPreviousActivity key.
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

  public static CartActivityBuilder builder(Context context) {
    return new CartActivityBuilder(context);
  }

  public static class CartActivityBuilder extends ActivityBuilder<CartActivityBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public CartActivityBuilder(Context context) {
      super(context, CartActivity_.class);
    }

    public CartActivityBuilder setPreviousActivity(String previousActivity) {
      return super.putString("mPreviousActivity", previousActivity);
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
