/*
 * Extends OMMenuActivity to fill its source field from the launching intent, bind the menu
 * screen's views and click handlers, and launch it through a fluent intent builder. onCreate makes
 * this instance's ViewInjector current, registers the activity and reads the "mPreviousActivity"
 * extra. It then runs the base onCreate, restores the previous injector and sets the
 * om_activity_menu layout. Each setContentView overload calls injector.inject(this) afterwards.
 * onViewChanged assigns the base class's view fields, hooks the tab, search and bottom-bar clicks
 * to its handler methods and ends with initView.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomAmountView;
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomPercentageView;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;

public final class OMMenuActivity_ extends OMMenuActivity implements ViewFinder, Injectable {
    /**
     * Per-activity injector; made current only around the base onCreate, while the setContentView
     * overloads use this field directly.
     */
    private final ViewInjector injector = new ViewInjector();

    private final Map<Class<?>, Object> instances = new HashMap<>();

    @Override
    public <T extends View> T findView(int id) {
        // T is inferred from the receiving variable; an id missing from the layout gives null, and
        // a view of the wrong class fails at the cast or assignment.
        return findViewById(id);
    }

    private void initInjection(Bundle $) {
        ViewInjector.register(this);
        readIntentExtras();
    }

    /**
     * source changes only when the key is present, so an intent without it leaves the previous
     * value.
     */
    private void readIntentExtras() {
        Bundle _extras_ = getIntent().getExtras();
        //noinspection ConstantConditions
        if (_extras_ != null) {
            if (_extras_.containsKey("mPreviousActivity")) {
                // Same key OMMenuIntentBuilder.setPreviousActivity writes.
                source = _extras_.getString("mPreviousActivity");
            }
        }
    }

    @Override
    public void onViewChanged(ViewFinder $) {
        // Each explicit cast must match the widget class in the layout, or a ClassCastException is
        // thrown here. Fields assigned without a cast take plain View.
        mMenuTab = (ImageView) $.findView(R.id.oc_menu_icon);
        mLibraryTab = (ImageView) $.findView(R.id.oc_library_icon);
        mQuantity = (OcTextView) $.findView(R.id.oc_menu_quantity);
        mTotal = (OcTextView) $.findView(R.id.oc_menu_total);
        mAddCustomAmountView = (AddCustomAmountView) $.findView(R.id.om_custom_amount_view);
        mAddCustomPercentageView = (AddCustomPercentageView) $.findView(R.id.om_custom_percentage_view);
        mEditSearch = (OcEditText) $.findView(R.id.oc_search_view);
        mClearSearch = (ImageView) $.findView(R.id.oc_btn_clear);
        mIconContainer = $.findView(R.id.oc_icon_container);
        mIconDivider = $.findView(R.id.oc_divider);
        mCancelText = (OcTextView) $.findView(R.id.oc_text_cancel);
        mMenuBottomView = $.findView(R.id.menu_bottom);
        // Each listener is attached only if its view exists, so a layout missing one of these ids
        // still binds the rest.
        if (mMenuBottomView != null) {
            mMenuBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the bottom bar routes to navigateBack.
                    navigateBack();
                }
            });
        }
        if (mCancelText != null) {
            mCancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel text calls resetSearch, while the clear icon below calls
                    // clearSearchText; these are separate handlers.
                    resetSearch();
                }
            });
        }
        if (mClearSearch != null) {
            mClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSearchText();
                }
            });
        }
        // The tab icons select the menu or library tab on tap; the same objects are then exposed
        // as mMenuIcon and mLibraryIcon.
        if (mMenuTab != null) {
            mMenuTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectMenuTab();
                }
            });
        }
        if (mLibraryTab != null) {
            mLibraryTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectLibraryTab();
                }
            });
        }
        // mMenuIcon and mLibraryIcon refer to the same view objects as the tab icons, not copies.
        mMenuIcon = mMenuTab;
        mLibraryIcon = mLibraryTab;
        // Runs last, after every field, alias and listener above is set, so initView can use all
        // of them.
        initView();
    }

    @Override
    public void onCreate(Bundle $) {
        ViewInjector oldInjector = ViewInjector.setCurrent(injector);
        // Extras are read before super.onCreate so the base class sees source during its own
        // onCreate.
        initInjection($);
        super.onCreate($);
        // The previous injector is restored before setContentView, which uses the injector field
        // and not the current one.
        ViewInjector.setCurrent(oldInjector);
        setContentView(R.layout.om_activity_menu);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.inject(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent can update source; missing keys keep the old
        // value.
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

    public static OMMenuIntentBuilder newIntentBuilder(Context context) {
        return new OMMenuIntentBuilder(context);
    }

    public static class OMMenuIntentBuilder extends ActivityBuilder<OMMenuIntentBuilder> {
        public OMMenuIntentBuilder(Context context) {
            super(context, OMMenuActivity_.class);
        }

        public OMMenuIntentBuilder setPreviousActivity(String value) {
            // Writes the key readIntentExtras looks for.
            return super.putExtra("mPreviousActivity", value);
        }

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        @Override
        public ActivityResult startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, options);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent, options);
            }
            return new ActivityResult(context);
        }
    }
}
