package com.ixtefen.android.ocha.ochamobile.view.tables;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import ye.a_2;
import ye.b_2;
import ye.c_2;

/**
 * Subclass that binds the area and table recyclers onto AreaTablesFragment.
 */
public final class AreaTablesFragment_ extends AreaTablesFragment
    implements a_2, b_2 {

    private View rootView;
    private final c_2 injector = new c_2();
    private final Map<Class<?>, Object> viewCache24 = new HashMap();

    @Override
    public void Q0(a_2 viewFinder) {
        this.mAreaContainer
            = ((RecyclerView) (viewFinder.J(R.id.oc_area_container)));
        this.mRecyclerTables
            = ((RecyclerView) (viewFinder.J(R.id.oc_recyclerview_tables)));
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 temp = c_2.c(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(temp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om_fragment_area_tables, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        this.mAreaContainer = null;
        this.mRecyclerTables = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.a(this);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override
    public <T extends View> T J(int id) {
        return((this.rootView == null)?(null):(T) rootView.findViewById(id));
    }

}
