/*
 * Connects OMLibraryFragment to its views through a binding injector and turns results from
 * activities it started into typed handler calls. onCreate makes this fragment's injector current
 * only around the superclass setup. onCreateView keeps the superclass view or inflates the library
 * layout, and onViewCreated then notifies the injector with this fragment as finder, whose lookups
 * read from the stored root. onActivityResult unpacks extras for request codes 111 and 112, and
 * onDestroyView drops every view reference.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ocha.mobile.vn.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;

public final class OMLibraryFragment_ extends OMLibraryFragment
        implements ViewFinder, Injectable
{

    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> injectedViews = new HashMap<>();
    /**
     * Set in onCreateView and cleared in onDestroyView; findView answers null while it is null.
     */
    private View rootView;

    /**
     * Both views are assigned before initLibraryList runs, so that setup can rely on them; an id
     * absent from the layout leaves its field null.
     */
    @Override
    public void injectViews(ViewFinder finder)
    {

        this.mContainer = ((ViewGroup) finder.findView(R.id.om_menu_container));
        this.libraryList = ((RecyclerView) finder.findView(R.id.om_library_categories));
        initLibraryList();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111)
        {
            Bundle extras;
            // A missing intent, or one without extras, falls back to an empty Bundle, so each
            // lookup below returns null and the handler receives nulls instead of this call
            // throwing.
            if (data != null && data.getExtras() != null)
            {
                extras = data.getExtras();
            }
            else
            {
                extras = new Bundle();
            }
            this.onStagingCartChanged(
                    resultCode,
                    extras.getString("CLIENT_ID"),
                    ((BigDecimal) extras.getSerializable("TOTAL_PRICE")),
                    ((Integer) extras.getSerializable("GRID_CELL_INDEX")),
                    ((Integer) extras.getSerializable("TOTAL_QUANTITY")),
                    ((StagingCart) extras.getSerializable("STAGING_CART")));
        }
        else if (requestCode == 112)
        {
            Bundle extras;
            if (data != null && data.getExtras() != null)
            {
                extras = data.getExtras();
            }
            else
            {
                extras = new Bundle();
            }
            this.onCustomAmountConfirmed(
                    resultCode,
                    ((BigDecimal) extras.getSerializable("TOTAL_PRICE")),
                    ((Integer) extras.getSerializable("TOTAL_QUANTITY")));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // this fragment's injector is current while the superclass initialises
        ViewInjector previousViewInjector = ViewInjector.replaceCurrent(injector);
        injectFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whichever injector was current before, once the superclass has finished.
        ViewInjector.replaceCurrent(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Null means the superclass supplied no view; the fallback is inflated unattached because
        // the fragment manager adds the returned view to the container.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.om_fragment_library, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        this.mContainer = null;
        this.libraryList = null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewsChanged(this);
    }

    private void injectFromBundle(Bundle savedInstanceState)
    {
        ViewInjector.register(this);
    }

    @Override
    public <T extends View> T findView(int id)
    {
        // The cast to the caller's expected type is unchecked here, and an id not in the hierarchy
        // yields null.
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }

}
