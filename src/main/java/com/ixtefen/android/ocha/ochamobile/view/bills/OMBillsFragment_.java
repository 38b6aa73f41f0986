/*
 * Subclass of OMBillsFragment that inflates the bills layout, binds its list, filter labels and
 * add button, and forwards the delete-reason result. onCreate makes this fragment's ViewInjector
 * current and registers the fragment around the superclass call. onCreateView keeps the root view,
 * onViewCreated notifies the injector, and bindViews looks up views through findView in that root.
 * onDestroyView clears the root and view fields, after which findView returns null.
 */
package com.ixtefen.android.ocha.ochamobile.view.bills;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;

public final class OMBillsFragment_ extends OMBillsFragment implements ViewFinder, Injectable {
    private View rootView;
    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> componentMap = new HashMap<>();

    @Override
    public void bindViews(ViewFinder viewFinder) {
        // findView searches rootView, so binding only works between onCreateView and
        // onDestroyView; outside that window every field here gets null.
        mRecyclerViewBills = (RecyclerView) viewFinder.findView(R.id.oc_recyclerview_bills);
        mFilterContainer = viewFinder.findView(R.id.filter_container);
        mAllBillsText = (OcTextView) viewFinder.findView(R.id.oc_text_all_bills);
        mDineInText = (OcTextView) viewFinder.findView(R.id.oc_text_dine_in);
        mTakeAwayText = (OcTextView) viewFinder.findView(R.id.oc_text_take_away);
        mNoBillsView = viewFinder.findView(R.id.view_no_bills);
        View btnAdd = viewFinder.findView(R.id.oc_button_add);

        // Each label is null-checked, so a layout lacking one filter label just leaves it without
        // a handler.
        TextView allBillsText = this.mAllBillsText;
        if (allBillsText != null) {
            allBillsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OMBillsFragment_.this.showAllBills();
                }
            });
        }
        TextView dineInText = this.mDineInText;
        if (dineInText != null) {
            dineInText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OMBillsFragment_.this.selectDineIn();
                }
            });
        }
        TextView takeAwayText = this.mTakeAwayText;
        if (takeAwayText != null) {
            takeAwayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OMBillsFragment_.this.selectTakeAway();
                }
            });
        }
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OMBillsFragment_.this.navigateToHome();
                }
            });
        }
        // Runs after every view field and listener is set, so setupViews sees the bound views.
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4099 is forwarded, with resultCode passed as is; a missing intent or
        // extras becomes an empty Bundle, so the reason passed is null instead of throwing.
        if (requestCode == 4099) {
            onDeleteReasonResult(resultCode, (data == null || data.getExtras() == null ? new Bundle() : data.getExtras()).getString("CART_EDIT_DELETE_REASON"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's injector current while the superclass is created, then restore the previous one.
        ViewInjector i = ViewInjector.replaceCurrent(this.injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replaceCurrent(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; only when it returns null is
        // om_fragment_bills inflated, with attachToRoot false so the framework attaches it.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == this.rootView) {
            this.rootView = inflater.inflate(R.layout.om_fragment_bills, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and view fields drops references to the destroyed hierarchy, so
        // findView and later reads see null instead of stale views.
        this.rootView = null;
        this.mRecyclerViewBills = null;
        this.mFilterContainer = null;
        this.mAllBillsText = null;
        this.mDineInText = null;
        this.mTakeAwayText = null;
        this.mNoBillsView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when rootView from onCreateView is already set, so
        // lookups find the inflated views.
        injector.notifyViews(this);
    }

    private void initInjection(Bundle savedInstanceState) {
        ViewInjector.register(this);
    }

    @Override
    public <T extends View> T findView(int id) {
        // Returns null instead of throwing when no root exists yet or after onDestroyView.
        return this.rootView == null ? null : (T) this.rootView.findViewById(id);
    }
}
