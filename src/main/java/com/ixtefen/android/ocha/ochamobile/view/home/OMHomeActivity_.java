/*
 * Wires the home screen: sets its layout, fills its view fields, hooks up the settings and menu
 * clicks, handles one activity result, and offers a builder that launches the screen. onCreate
 * makes this activity's ViewInjector current around super.onCreate and then sets the layout. Every
 * setContentView overload calls injector.bind(this) after the content is installed. onViewsReady
 * assigns the fields, attaches the click handlers and calls setupHome last.
 */
package com.ixtefen.android.ocha.ochamobile.view.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class OMHomeActivity_ extends OMHomeActivity
    implements ViewFinder, Injectable
{

    /**
     * One injector per activity instance. onCreate makes it current during superclass setup, and
     * each setContentView binds it to this activity.
     */
    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    /**
     * Every lookup goes through the given finder. setupHome is called only after every field and
     * click handler is in place, so it can rely on them.
     */
    @Override
    public void onViewsReady(ViewFinder finder)
    {
        mHomeTab = (TabLayout)finder.findView(R.id.home_tab_layout);
        mDrawerLayout = (DrawerLayout)finder.findView(R.id.home_drawer_layout);
        mNavigationView = (NavigationView)finder.findView(R.id.home_nav_view);
        mShopName = (OcTextView)finder.findView(R.id.shop_telephone_number);
        mWaiterName = (OcTextView)finder.findView(R.id.waiter_name);
        View view = finder.findView(R.id.home_setting);
        View view1 = finder.findView(R.id.home_menu);
        // Handlers are attached only to views the layout actually contains, so a layout without
        // the setting or menu view simply has no such click.
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view2)
                {
                    openSettings();
                }
            });
        }
        if (view1 != null)
        {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view2)
                {
                    openDrawer2();
                }
            });
        }
        setupHome();
    }

    /**
     * The superclass sees every result first. Only request code 4104 is handled here, and only its
     * result code reaches onSettingResult; the returned Intent is not read.
     */
    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        if (i == 4104)
        {
            onSettingResult(j);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Make this activity's injector current while the superclass initializes, then restore the previous one
        ViewInjector viewinjector = ViewInjector.swap(injector);
        // Registering before super.onCreate means the superclass already runs with this activity
        // registered.
        injectDependencies(bundle);
        super.onCreate(bundle);
        ViewInjector.swap(viewinjector);
        // The layout is set after the previous injector is restored, so binding relies on the
        // explicit injector.bind call in setContentView.
        setContentView(R.layout.om_activity_home);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        injector.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.bind(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.bind(this);
    }

    private void injectDependencies(Bundle bundle)
    {
        ViewInjector.register(this);
    }

    public static OMHomeIntentBuilder newIntentBuilder(android.content.Context context)
    {
        return new OMHomeIntentBuilder(context);
    }

    /**
     * Backs the ViewFinder lookups with findViewById. The view type is taken from the caller, so a
     * mismatch throws ClassCastException where the result is used.
     */
    @Override
    public <T extends View> T findView(int i)
    {
        return findViewById(i);
    }


    public static class OMHomeIntentBuilder extends ActivityBuilder<OMHomeIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Launches with the request code through the first available target: the support fragment,
         * then the platform fragment, then an Activity context through ActivityCompat.
         */
        @Override
        public ActivityResult startForResult(int i)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, i);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, i, options);
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, i, options);
            } else
            {
                // A plain Context cannot deliver results, so the activity is started without the
                // request code.
                context.startActivity(intent, options);
            }
            // An ActivityResult for the builder's context is returned whichever branch ran.
            return new ActivityResult(context);
        }

        public OMHomeIntentBuilder(Context context)
        {
            super(context, OMHomeActivity_.class);
        }
    }

}
