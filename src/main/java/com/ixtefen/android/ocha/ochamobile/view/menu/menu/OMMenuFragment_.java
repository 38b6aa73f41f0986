/*
 * Binds the container, page list and menu grid of OMMenuFragment through a binding injector and
 * forwards results of started activities to its handlers. The injector is current only while the
 * superclass onCreate runs. The root view comes from the superclass or from inflating the menu
 * layout, and after onViewCreated the injector is notified with this fragment as the finder, whose
 * lookups go through that root. Results with request codes 111 and 112 are unpacked from intent
 * extras, and onDestroyView nulls the root and all three view fields.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.menu;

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

public final class OMMenuFragment_ extends OMMenuFragment
        implements ViewFinder, Injectable
{

    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> injectedViews = new HashMap<>();
    private View rootView;

    /**
     * All three views are looked up before init runs, so init sees them assigned; any id missing
     * from the layout leaves its field null.
     */
    @Override
    public void injectViews(ViewFinder finder)
    {

        this.mContainer = ((ViewGroup) finder.findView(R.id.om_menu_container));
        this.mPageList = ((RecyclerView) finder.findView(R.id.oc_recyclerview_page));
        this.mMenuGrid = ((RecyclerView) finder.findView(R.id.oc_recyclerview_menu));
        init();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is handled only by the superclass call above.
        if (requestCode == 111)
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
            // Without an intent or extras an empty Bundle is read instead, so price and quantity
            // arrive as null rather than failing here.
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
        ViewInjector.replaceCurrent(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.om_fragment_menu, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // The superclass goes first; afterwards no field here still holds a view from the
        // destroyed hierarchy.
        super.onDestroyView();
        rootView = null;
        this.mContainer = null;
        this.mPageList = null;
        this.mMenuGrid = null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the superclass call means rootView is already set, so lookups through
        // findView can succeed.
        injector.notifyViewsChanged(this);
    }

    private void injectFromBundle(Bundle savedInstanceState)
    {
        ViewInjector.register(this);
    }

    @Override
    public <T extends View> T findView(int id)
    {
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }

}
