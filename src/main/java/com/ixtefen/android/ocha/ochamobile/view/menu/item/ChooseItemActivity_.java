/*
 * Extends ChooseItemActivity to fill its item fields from the launching intent, bind the item
 * editor's views and launch it from a context or a support fragment. Before the base onCreate it
 * makes its own ViewInjector current and reads the extras. After the base onCreate it restores the
 * previous injector and sets the ocha_activity_choose_item layout. Each setContentView overload
 * calls injector.inject(this), and onViewChanged assigns the base class's view fields, wires only
 * the remove button and then calls setupViews. onActivityResult turns the result of request 4100
 * into a call to onDeleteConfirmed with the returned reason.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.item;

import com.ocha.mobile.vn.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcQuantityView;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomAmountView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;

public final class ChooseItemActivity_ extends ChooseItemActivity implements ViewFinder, Injectable {
    /**
     * Per-activity injector; made current only around the base onCreate, while the setContentView
     * overloads use this field directly.
     */
    private final ViewInjector injector = new ViewInjector();

    private final Map<Class<?>, Object> instances = new HashMap<>();

    @Override
    public <T extends View> T findView(int id) {
        // T is inferred from the receiving variable, so a wrong view class fails at the assignment
        // and a missing id gives null.
        return findViewById(id);
    }

    private void initInjection(Bundle $) {
        ViewInjector.register(this);
        readIntentExtras();
    }

    /**
     * Each field changes only when its key is present; fields whose keys are absent keep their
     * current values, including after a later setIntent.
     */
    private void readIntentExtras() {
        Bundle _extras_ = getIntent().getExtras();
        //noinspection ConstantConditions
        if (_extras_ != null) {
            if (_extras_.containsKey("itemId")) {
                // The "itemId" extra, which setItemId and clientId write, lands in categoryId.
                categoryId = _extras_.getString("itemId");
            }
            if (_extras_.containsKey("itemGridCellIndex")) {
                // getInt is reached only when the key exists, so its default of 0 never overwrites
                // gridCellIndex here.
                gridCellIndex = _extras_.getInt("itemGridCellIndex");
            }
            if (_extras_.containsKey("cartItemId")) {
                // The "cartItemId" extra lands in orderId.
                orderId = _extras_.getString("cartItemId");
            }
            if (_extras_.containsKey("cartItemMode")) {
                // Enum values travel as Serializable and come back cast to CartItemMode.
                cartItemMode = (CartItemMode) _extras_.getSerializable("cartItemMode");
            }
            if (_extras_.containsKey("itemWeight")) {
                // BigDecimal is Serializable, so the weight is restored with its exact scale, for
                // example 1.250 stays 1.250.
                weight = (BigDecimal) _extras_.getSerializable("itemWeight");
            }
        }
    }

    @Override
    public void onViewChanged(ViewFinder $) {
        // Any of these may be null if the layout lacks the id. Only mBtnRemove is checked before
        // use here.
        mItemPriceTitle = (OcTextView) $.findView(R.id.toolbar_price);
        mSectionPrice = (OcSectionView) $.findView(R.id.oc_section_price);
        mWeightContainer = $.findView(R.id.oc_weight_container);
        mEtWeight = (OcEditText) $.findView(R.id.oc_et_weight);
        mBtnRemove = (TextView) $.findView(R.id.oc_btn_remove_item);
        mOptionContainer = (LinearLayout) $.findView(R.id.oc_layout_modifier_options);
        mPriceContainer = (LinearLayout) $.findView(R.id.oc_layout_price_options);
        mDiscountContainer = (LinearLayout) $.findView(R.id.oc_layout_discount_options);
        mTextUnit = (OcTextView) $.findView(R.id.oc_text_unit);
        mBtnAdd = $.findView(R.id.oc_btn_add);
        mSectionNotes = (OcSectionView) $.findView(R.id.oc_section_notes);
        mEditNotes = (OcEditText) $.findView(R.id.oc_edit_notes);
        mAddCustomAmountView = (AddCustomAmountView) $.findView(R.id.om_custom_amount_view);
        mOcQuantityView = (OcQuantityView) $.findView(R.id.quantity);
        mReturnQuantityContainer = $.findView(R.id.return_quantity_container);
        mReturnOcQuantityView = (OcQuantityView) $.findView(R.id.return_quantity);
        mSectionReturn = $.findView(R.id.oc_section_return);
        mTvQuantityLeft = (TextView) $.findView(R.id.tv_quantity_left);
        if (mBtnRemove != null) {
            mBtnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRemoveClicked();
                }
            });
        }
        // Runs after all fields and the remove listener are set, so setupViews can rely on them.
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4100) {
            // Result carries the reason chosen for editing or deleting the cart item
            Bundle extras = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
            onDeleteConfirmed(resultCode, extras.getString("CART_EDIT_DELETE_REASON"));
        }
    }

    @Override
    public void onCreate(Bundle $) {
        ViewInjector oldInjector = ViewInjector.setCurrent(injector);
        // Extras are read before super.onCreate so the base class sees categoryId, orderId,
        // cartItemMode and the rest during its own onCreate.
        initInjection($);
        super.onCreate($);
        // The previous injector is restored before setContentView, which uses the injector field
        // instead of the current one.
        ViewInjector.setCurrent(oldInjector);
        setContentView(com.ocha.mobile.vn.R.layout.ocha_activity_choose_item);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.inject(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent updates the item fields; keys absent from it
        // leave earlier values.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.inject(this);
    }

    public static ChooseItemIntentBuilder newIntentBuilder(Context context) {
        return new ChooseItemIntentBuilder(context);
    }

    /**
     * Builds from a support fragment so a result started with startForResult returns to that
     * fragment's onActivityResult.
     */
    public static ChooseItemIntentBuilder newIntentBuilder(Fragment fragment) {
        return new ChooseItemIntentBuilder(fragment);
    }

    public static ChooseItemIntentBuilder intent(Fragment fragment) {
        return newIntentBuilder(fragment);
    }

    public static class ChooseItemIntentBuilder extends ActivityBuilder<ChooseItemIntentBuilder> {
        public ChooseItemIntentBuilder(Context context) {
            super(context, ChooseItemActivity_.class);
        }

        public ChooseItemIntentBuilder setCartItemId(String value) {
            return super.putExtra("cartItemId", value);
        }

        public ChooseItemIntentBuilder setCartItemMode(CartItemMode value) {
            return super.putExtra("cartItemMode", value);
        }

        public ChooseItemIntentBuilder setItemGridCellIndex(int value) {
            return super.putExtra("itemGridCellIndex", value);
        }

        public ChooseItemIntentBuilder setItemId(String value) {
            return super.putExtra("itemId", value);
        }

        public ChooseItemIntentBuilder setItemWeight(BigDecimal value) {
            return super.putExtra("itemWeight", value);
        }

        /**
         * clientId, position, mode and weight are short aliases that write the same keys as the
         * matching set methods.
         */
        public ChooseItemIntentBuilder clientId(String value) {
            return setItemId(value);
        }

        public ChooseItemIntentBuilder position(int value) {
            return setItemGridCellIndex(value);
        }

        public ChooseItemIntentBuilder mode(CartItemMode value) {
            return setCartItemMode(value);
        }

        public ChooseItemIntentBuilder weight(BigDecimal value) {
            return setItemWeight(value);
        }

        /**
         * Here the plain Fragment name is the androidx class and the platform one is fully
         * qualified, the reverse of the imports in the other builders.
         */
        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public ChooseItemIntentBuilder(Fragment supportFragment) {
            // The fragment must be attached so getActivity() supplies a host context for the
            // intent.
            super(supportFragment.getActivity(), ChooseItemActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public ActivityResult startForResult(int requestCode) {
            // Launcher priority: support fragment, platform fragment, Activity context, other
            // context. The support-fragment branch does not pass options, and the last branch
            // starts without a request code, so no result returns.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, options);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent, options);
            }
            // The returned ActivityResult wraps the builder's context, which is the fragment's
            // host activity when the fragment constructor was used.
            return new ActivityResult(context);
        }
    }
}
