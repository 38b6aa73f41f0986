/*
 * Wires the host connection screen: it reads host details from the launch extras, binds three step
 * labels, and runs returnHostIp when the connect button is pressed. onCreate reads the extras
 * before super.onCreate while this activity's ViewInjector is current, then sets the layout, and
 * each setContentView overload binds the injector. onViewsReady attaches the button handler and
 * then calls showCheckSteps. ConnectHostIntentBuilder writes the same three keys that readExtras
 * reads.
 */
package com.ixtefen.android.ocha.ochamobile.view.login;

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

public final class ConnectHostActivity_ extends ConnectHostActivity
    implements ViewFinder, Injectable
{

    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    /**
     * Reading extras before super.onCreate makes the host values available during superclass
     * setup.
     */
    private void injectDependencies(Bundle bundle)
    {
        ViewInjector.register(this);
        readExtras();
    }

    /**
     * Copies only the keys that are present: "hostName" fills deviceType, "hostInfo" fills
     * shopHostInfo, and "onlyRetry" fills isHostMode. Absent keys and a missing Bundle leave the
     * fields as they were.
     */
    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("hostName"))
            {
                deviceType = bundle.getString("hostName");
            }
            if (bundle.containsKey("hostInfo"))
            {
                // A value under "hostInfo" that is not a HostConfig fails this cast with
                // ClassCastException.
                shopHostInfo = (HostConfig)bundle.getSerializable("hostInfo");
            }
            if (bundle.containsKey("onlyRetry"))
            {
                isHostMode = bundle.getBoolean("onlyRetry");
            }
        }
    }

    @Override
    public void onViewsReady(ViewFinder finder)
    {
        mInfoStep1 = (OcTextView)finder.findView(R.id.oc_host_check_info_step_1);
        mInfoStep2 = (OcTextView)finder.findView(R.id.oc_host_check_info_step_2);
        mInfoStep3 = (OcTextView)finder.findView(R.id.oc_host_check_info_step_3);
        View view = finder.findView(R.id.oc_btn_connect_host);
        // The connect handler exists only if the layout has that button, and pressing it runs
        // returnHostIp.
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view2)
                {
                    returnHostIp();
                }
            });
        }
        // showCheckSteps runs after all three step labels are assigned.
        showCheckSteps();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Make this activity's injector current while the superclass initializes, then restore the previous one
        ViewInjector viewinjector = ViewInjector.swap(injector);
        injectDependencies(bundle);
        super.onCreate(bundle);
        ViewInjector.swap(viewinjector);
        setContentView(R.layout.ocha_activity_connect_host);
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
        // Re-reads the extras so a replacement intent updates the host fields; keys the new intent
        // lacks keep their old values.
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

    /**
     * An alias for newIntentBuilder; both return a fresh builder tied to the given context.
     */
    public static ConnectHostIntentBuilder intent(android.content.Context context)
    {
        return newIntentBuilder(context);
    }

    public static ConnectHostIntentBuilder newIntentBuilder(android.content.Context context)
    {
        return new ConnectHostIntentBuilder(context);
    }

    @Override
    public <T extends View> T findView(int i)
    {
        return findViewById(i);
    }


    public static class ConnectHostIntentBuilder extends ActivityBuilder<ConnectHostIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Uses the first launcher available: the support fragment, then the platform fragment,
         * then an Activity context. Only the last fallback, a plain Context, starts the activity
         * with no request code.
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

        public ConnectHostIntentBuilder(Context context)
        {
            super(context, ConnectHostActivity_.class);
        }

        public ConnectHostIntentBuilder setHostInfo(HostConfig hostconfig)
        {
            return super.putSerializable("hostInfo", hostconfig);
        }

        /**
         * Same as setHostName; the value lands in the deviceType field of the launched activity.
         */
        public ConnectHostIntentBuilder deviceType(String s)
        {
            return setHostName(s);
        }

        public ConnectHostIntentBuilder setHostName(String s)
        {
            return super.putString("hostName", s);
        }

        /**
         * Stored under "onlyRetry", which readExtras copies into isHostMode.
         */
        public ConnectHostIntentBuilder setOnlyRetry(boolean flag)
        {
            return super.putBoolean("onlyRetry", flag);
        }
    }

}
