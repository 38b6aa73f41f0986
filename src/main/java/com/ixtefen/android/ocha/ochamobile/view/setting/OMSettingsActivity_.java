/*
 * Sets up OMSettingsActivity: it binds views, attaches click and long-click handlers that call the
 * superclass's actions, and offers a builder to launch the screen. onCreate keeps this activity's
 * injector current only during the superclass setup, then sets the settings layout. Each
 * setContentView overload notifies the injector afterwards, and injectViews resolves views through
 * findViewById, attaches listeners and finally calls initView. The nested builder chooses how to
 * start the activity for a result.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;

public final class OMSettingsActivity_ extends OMSettingsActivity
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
        // Called after the previous injector is restored; it goes through the override below and
        // so notifies this activity's injector.
        setContentView(R.layout.om_activity_settings);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // The notification follows the superclass call so lookups see the newly set content.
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

        // The host-connection and version texts are kept in fields; the remaining four views are
        // needed only for their listeners and stay local.
        this.mHostConnSetting = ((OcTextView) finder.findView(R.id.oc_setting_host_connection));
        this.mAboutVersion = ((OcTextView) finder.findView(R.id.oc_text_about_version));
        View btn_sign_out = finder.findView(R.id.oc_btn_sign_out);
        View setting_language = finder.findView(R.id.oc_setting_language);
        View setting_printer = finder.findView(R.id.oc_setting_printer);
        View setting_others = finder.findView(R.id.oc_setting_others);
        // Each listener is attached only when its view exists in the layout, so a layout without
        // one of these ids simply loses that action.
        if (btn_sign_out != null)
        {
            btn_sign_out.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view)
                {
                    // The qualified this reaches the activity from inside the anonymous listener.
                    OMSettingsActivity_.this.showSignOutConfirm();
                }

            }
            );
        }
        // Checks the field just assigned above, so openHostSettings is wired only when that text
        // view was found.
        if (mHostConnSetting != null)
        {
            mHostConnSetting.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view)
                {
                    OMSettingsActivity_.this.openHostSettings();
                }

            }
            );
        }
        if (setting_language != null)
        {
            setting_language.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view)
                {
                    OMSettingsActivity_.this.openLanguageSettings();
                }

            }
            );
        }
        if (setting_printer != null)
        {
            setting_printer.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view)
                {
                    OMSettingsActivity_.this.openPrinterSettings();
                }

            }
            );
        }
        if (setting_others != null)
        {
            setting_others.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view)
                {
                    OMSettingsActivity_.this.openOthersSettings();
                }

            }
            );
        }
        if (mAboutVersion != null)
        {
            // A long press, not a tap, on the version text triggers openReportIssue.
            mAboutVersion.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(android.view.View view)
                {
                    OMSettingsActivity_.this.openReportIssue();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }

            }
            );
        }
        // initView runs after every field is assigned and every listener attached.
        initView();

    }

    private void injectFromBundle(Bundle savedInstanceState)
    {
        ViewInjector.register(this);
    }

    public static SettingsIntentBuilder newBuilder(Context context)
    {
        return new SettingsIntentBuilder(context);
    }

    @Override
    public <T extends View> T findView(int id)
    {
        // Searches the activity's content; an id missing from it gives null, which the checks in
        // injectViews allow for.
        return findViewById(id);
    }

    public static class SettingsIntentBuilder extends ActivityBuilder<SettingsIntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public SettingsIntentBuilder(Context context)
        {
            super(context, OMSettingsActivity_.class);
        }

        /**
         * Prefers a support fragment, then a platform fragment, then the context; only an Activity
         * context can deliver a result, and any other context is started without a request code.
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
            return new ActivityResult(context);
        }

    }

}
