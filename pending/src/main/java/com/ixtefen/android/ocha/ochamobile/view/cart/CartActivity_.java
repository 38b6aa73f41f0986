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

/**
 * Activity that binds the cart screen's views and click handlers, reads mPreviousActivity and
 * routes activity results by request code to CartActivity's handlers.
 */
public final class CartActivity_ extends CartActivity
  implements ViewFinder, Injectable
{

  private final ViewInjector injector = new ViewInjector();

  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private void injectAndLoad(Bundle savedInstanceState) {
    ViewInjector.registerListener(CartActivity_.this);
    loadExtras();
  }

  @Override
  public void bindViews(ViewFinder finder) {
    recyclerViewCart = finder.findView(R.ViewIds.oc_recyclerview_cart);
    dineTypeContainer = finder.findView(R.ViewIds.dine_type_container);
    divider = finder.findView(R.ViewIds.oc_divider);

    dineTypeText = finder.findView(R.ViewIds.oc_text_dine_type);
    tableOrCustomerNameText = finder.findView(R.ViewIds.oc_text_table_name_or_customer_name);
    totalPriceText = finder.findView(R.ViewIds.oc_text_total_price);
    printText = finder.findView(R.ViewIds.oc_home_panel_print);
    saveButton = finder.findView(R.ViewIds.oc_btn_save);

    splitButton = finder.findView(R.ViewIds.oc_btn_split);
    noItemView = finder.findView(R.ViewIds.view_no_item);
    totalItemQtyText = finder.findView(R.ViewIds.oc_text_total_item_qty);
    addMoreItemText = finder.findView(R.ViewIds.oc_text_add_more_item);

    // Each listener below is attached only when its view was found, so a layout without one of
    // these ids just has no handler for it.
    TextView textView;

    textView = printText;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPrintClick();
        }
      });
    }

    Button button;

    button = saveButton;
    if (null != button) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onSaveClick();
        }
      });
    }

    textView = addMoreItemText;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onAddMoreItemClick();
        }
      });
    }

    textView = dineTypeText;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onDineTypeClick();
        }
      });
    }

    textView = tableOrCustomerNameText;
    if (null != textView) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onTableNameClick();
        }
      });
    }

    button = splitButton;
    if (null != button) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onSplitClick();
        }
      });
    }

    // initViews runs after every view field is assigned and every listener attached.
    initViews();
  }

  private void loadExtras() {
    Bundle _extras_ = getIntent().getExtras();
    if (_extras_ != null) {
      if (_extras_.containsKey("mPreviousActivity")) {
        // A missing key leaves previousActivity unchanged, and a non-string value under the key
        // reads as null.
        previousActivity = ((String) _extras_.getString("mPreviousActivity"));
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each case must equal the request code its screen was started with. Any other code is ignored
    // here after super has run.
    switch (requestCode) {
      case 4099:
        // If there is no data or no extras, an empty Bundle is used, so the handler receives a
        // null reason instead of throwing.
        Bundle REQUEST_EDIT_DATA_extras = (data == null || (data.getExtras() == null) ? new Bundle() : data.getExtras());
        onEditDeleteResult(resultCode , REQUEST_EDIT_DATA_extras.getString("CART_EDIT_DELETE_REASON"));
        break;
      case 4100:
        Bundle REQUEST_DELETE_REASON_extras = (data == null || (data.getExtras() == null) ? new Bundle() : data.getExtras());
        onDeleteReasonResult(resultCode , REQUEST_DELETE_REASON_extras.getString("CART_EDIT_DELETE_REASON"));
        break;
      case 4105:
        // Only the result code is passed on here; any returned data is not read.
        onTableResult(resultCode);
        break;
      case 4103:
        Bundle REQUEST_EDIT_MEMBER_extras = (data == null || (data.getExtras() == null) ? new Bundle() : data.getExtras());
        // The cast throws ClassCastException if the extra holds another Serializable type. A
        // missing extra passes null to onMemberResult.
        Member REQUEST_EDIT_MEMBER_member = (Member) REQUEST_EDIT_MEMBER_extras.getSerializable("EXTRA_MEMBER_DATA");
        onMemberResult(resultCode , REQUEST_EDIT_MEMBER_member);
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Make this activity's injector current while the superclass is created, then restore the previous one
    ViewInjector previousViewInjector = ViewInjector.replaceCurrent(injector);

    // Extras are read before super.onCreate, so previousActivity is set when CartActivity's
    // onCreate runs.
    injectAndLoad(savedInstanceState);

    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(previousViewInjector);

    setContentView(R.layout.om_activity_cart);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // A new intent is re-read so previousActivity follows it; an absent key keeps the old value.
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

    /**
     * Dispatch order is support fragment, platform fragment, Activity context, then a plain start
     * with no result.
     */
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
