/*
 * Wires a loading screen that starts a connection: it reads launch extras into fields, binds a
 * spinner and a text label, and handles the result of one child activity. onCreate reads the
 * extras before super.onCreate runs, while this activity's ViewInjector is current, and then sets
 * the layout; each setContentView overload binds the injector. onViewsReady calls startConnection
 * once both views are assigned. setIntent re-reads the extras, and LoadingHomeIntentBuilder writes
 * two of the three keys that readExtras looks for.
 */
package com.ixtefen.android.ocha.ochamobile.view.loadinghome;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import app.network.model.HostConfig;
import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class LoadingHomeActivity_ extends LoadingHomeActivity
    implements ViewFinder, Injectable
{

    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    /**
     * Extras are read here, before super.onCreate, so the fields already hold launch values when
     * the superclass initializes.
     */
    private void injectDependencies(Bundle bundle)
    {
        ViewInjector.register(this);
        readExtras();
    }

    /**
     * Copies only the keys that are present, so a missing key keeps the field's current value, and
     * a missing Bundle changes nothing. Key and field names differ: "isHostMode" goes to
     * isReturnFromHost and "isReconnectStatus" goes to isHostMode.
     */
    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("isHostMode"))
            {
                isReturnFromHost = bundle.getBoolean("isHostMode");
            }
            if (bundle.containsKey("shopHostInfo"))
            {
                // The stored value must be a HostConfig; any other serializable type fails this
                // cast with ClassCastException.
                shopHostInfo = (HostConfig)bundle.getSerializable("shopHostInfo");
            }
            if (bundle.containsKey("isReconnectStatus"))
            {
                isHostMode = bundle.getBoolean("isReconnectStatus");
            }
        }
    }

    @Override
    public void onViewsReady(ViewFinder finder)
    {
        spinLoading = finder.findView(R.id.oc_loading_spinner);
        mLoadingText = (OcTextView)finder.findView(R.id.oc_loading_text);
        // Runs after both view fields are set, so startConnection can use them.
        startConnection();
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only request code 4101 is handled. A result with no Intent or no extras gets an empty
        // Bundle, so the host IP comes out null instead of throwing; for example, a result sent
        // back with no data calls handleActivityResult(resultCode, null).
        if (i == 4101)
        {
            Bundle extras;
            if (intent != null && intent.getExtras() != null)
            {
                extras = intent.getExtras();
            } else
            {
                extras = new Bundle();
            }
            String s = extras.getString("CONNECT_HOST_IP");
            handleActivityResult(j, s);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Make this activity's injector current while the superclass initializes, then restore the previous one
        ViewInjector viewinjector = ViewInjector.swap(injector);
        injectDependencies(bundle);
        super.onCreate(bundle);
        ViewInjector.swap(viewinjector);
        setContentView(R.layout.ocha_activity_loading_home);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        injector.bind(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        // A replacement intent updates the fields through readExtras, and any keys it lacks leave
        // the earlier values in place.
        super.setIntent(intent);
        readExtras();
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

    public static LoadingHomeIntentBuilder newIntentBuilder(android.content.Context context)
    {
        return new LoadingHomeIntentBuilder(context);
    }

    @Override
    public <T extends View> T findView(int i)
    {
        return findViewById(i);
    }


    public static class LoadingHomeIntentBuilder extends ActivityBuilder<LoadingHomeIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Priority order is the support fragment, then the platform fragment, then an Activity
         * context through ActivityCompat, and last a plain startActivity that drops the request
         * code.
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
                context.startActivity(intent, options);
            }
            return new ActivityResult(context);
        }

        public LoadingHomeIntentBuilder(Context context)
        {
            super(context, LoadingHomeActivity_.class);
        }

        /**
         * Stored under "isHostMode", which readExtras copies into isReturnFromHost rather than
         * isHostMode.
         */
        public LoadingHomeIntentBuilder setHostMode(boolean flag)
        {
            return super.putBoolean("isHostMode", flag);
        }

        /**
         * The HostConfig travels as a Serializable and is cast back to HostConfig in readExtras.
         */
        public LoadingHomeIntentBuilder setShopHostInfo(HostConfig hostconfig)
        {
            return super.putSerializable("shopHostInfo", hostconfig);
        }
    }

}
