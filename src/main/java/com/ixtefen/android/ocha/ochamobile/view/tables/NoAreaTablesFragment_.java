/*
 * Binds the single tables RecyclerView onto NoAreaTablesFragment and then calls setupViews.
 * onCreate registers this fragment with injector while injector is the current notifier.
 * onCreateView records the root view, inflating om_fragment_no_area_tables if the superclass
 * returns null. onViewCreated fires injector, which calls onViewChanged, and onDestroyView clears
 * the root and the bound field.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoAreaTablesFragment_ extends NoAreaTablesFragment
    implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> viewCache28 = new HashMap();

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.tablesRecycler
            = ((RecyclerView) (viewFinder.internalFindViewById(R.id.oc_recyclerview_tables)));
        // setupViews runs each time the view is recreated, after tablesRecycler is bound; it sees
        // null if the layout lacks oc_recyclerview_tables.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier temp = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(temp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins over the default layout. Inflation passes false,
        // so the container is used only for layout parameters and the fragment manager attaches
        // the view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om_fragment_no_area_tables, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Nulling the root and the field after super.onDestroyView keeps the old view tree
        // unreachable from the fragment between view lifecycles.
        this.tablesRecycler = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // injector.notifyViewChanged runs once the view exists, because internalFindViewById
        // returns null until rootView is set.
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

}
