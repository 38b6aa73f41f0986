/*
 * Gives NoOpenBillFragment its om_fragment_no_open_bill layout and calls onViewBound once the view
 * exists. onCreate registers this fragment with injector while injector is the current notifier.
 * onCreateView records the root, inflating the layout only if the superclass returns null.
 * onViewCreated fires injector, whose onViewChanged calls the empty onViewBound hook, and
 * onDestroyView clears the root.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoOpenBillFragment_ extends NoOpenBillFragment
    implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> viewCache = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier temp = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(temp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment manager adds the view to the container
        // itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om_fragment_no_open_bill, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null until onCreateView runs again; the
        // parent's onDestroyView has already emptied the views map.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // injector.notifyViewChanged runs only after the view exists. internalFindViewById
        // returns null while rootView is null.
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return((this.rootView == null)?(null):(T) rootView.findViewById(id));
    }

    /**
     * No fields are bound here. The notifier still runs, so onViewBound is reached after each view
     * creation.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        onViewBound();
    }

}
