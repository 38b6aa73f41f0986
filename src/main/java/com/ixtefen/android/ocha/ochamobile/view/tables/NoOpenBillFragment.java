/*
 * Support fragment holding an ordered map of views that is emptied whenever its view is destroyed;
 * onViewBound is a final hook with an empty body.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class NoOpenBillFragment extends Fragment {
    public Map<Integer, View> views;

    public NoOpenBillFragment() {
        views = new LinkedHashMap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    public void clearViews() {
        views.clear();
    }

    public final void onViewBound() {
    }
}
