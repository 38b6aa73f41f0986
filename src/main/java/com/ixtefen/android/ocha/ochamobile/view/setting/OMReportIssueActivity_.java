/*
 * Gives OMReportIssueActivity its layout and view binding, and offers a builder for starting it.
 * onCreate makes this activity's injector current only for the superclass setup, then sets the
 * report layout. Every setContentView overload notifies the injector after the content is
 * replaced, and injectViews just runs setupViews. The nested builder targets this class and picks
 * how to launch it for a result.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;

public final class OMReportIssueActivity_ extends OMReportIssueActivity
        implements ViewFinder, Injectable
{

    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> injectedViews = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // this activity's injector is current while the superclass initialises
        ViewInjector previousViewInjector = ViewInjector.replaceCurrent(injector);
        injectFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replaceCurrent(previousViewInjector);
        // Setting the layout here, after the superclass, goes through the overridden
        // setContentView and so triggers the injector notification.
        setContentView(R.layout.om_activity_report_issue);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying after the superclass call means findViewById can already see the new content.
        injector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        injector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewsChanged(this);
    }

    @Override
    public void injectViews(ViewFinder finder)
    {

        setupViews();

    }

    private void injectFromBundle(Bundle savedInstanceState)
    {
        ViewInjector.register(this);
    }

    public static OMReportIssueActivity_.ReportIssueIntentBuilder newBuilder(Context context)
    {
        return new OMReportIssueActivity_.ReportIssueIntentBuilder(context);
    }

    @Override
    public <T extends View> T findView(int id)
    {
        // Looks up in the activity's content; returns null for an id that is not present.
        return findViewById(id);
    }

    public static class ReportIssueIntentBuilder extends ActivityBuilder<OMReportIssueActivity_.ReportIssueIntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public ReportIssueIntentBuilder(Context context)
        {
            super(context, OMReportIssueActivity_.class);
        }

        /**
         * Launches in order of preference: support fragment, platform fragment, then the context
         * itself.
         */
        @Override
        public ActivityResult startForResult(int requestCode)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            }
            else
            {
                if (fragment != null)
                {
                    fragment.startActivityForResult(intent, requestCode, options);
                }
                else
                {
                    // Only an Activity context can receive a result; any other context gets a
                    // plain start, so the request code is dropped.
                    if (context instanceof Activity)
                    {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, options);
                    }
                    else
                    {
                        context.startActivity(intent, options);
                    }
                }
            }
            // The returned result object wraps the builder's context whichever path was taken.
            return new ActivityResult(context);
        }

    }

}
