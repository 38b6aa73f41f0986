/*
 * Wires the login screen: it binds the mobile, username and password inputs and the next button,
 * refreshes the button as the text changes, and submits the login on click. onCreate makes this
 * activity's ViewInjector current around super.onCreate, then sets the layout, and each
 * setContentView overload binds the injector afterwards. onViewsReady assigns the fields, attaches
 * the click handler and one text watcher per input, and calls initViews last. OMLoginIntentBuilder
 * launches the screen from the context or fragment it holds.
 */
package com.ixtefen.android.ocha.ochamobile.view.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;
import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

public final class OMLoginActivity_ extends OMLoginActivity
    implements ViewFinder, Injectable
{

    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    /**
     * Each input is looked up twice, once into its EditText field and once as a TextView for its
     * watcher. Both lookups return the same view, and the cast succeeds because EditText extends
     * TextView.
     */
    @Override
    public void onViewsReady(ViewFinder finder)
    {
        mMobileInput = (EditText)finder.findView(R.id.oc_mobile_input);
        mUsernameInput = (EditText)finder.findView(R.id.oc_username_input);
        mPasswordInput = (EditText)finder.findView(R.id.oc_password_input);
        View view = finder.findView(R.id.oc_next_button);
        // Assigned before the null check, so mNextButton is null when the layout has no next
        // button.
        mNextButton = view;
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    // Clicking the next button runs submitLogin.
                    submitLogin();
                }
            });
        }
        // The mobile input's watcher calls updateNextButtonOnTextChange after every edit.
        TextView textview = (TextView)finder.findView(R.id.oc_mobile_input);
        if (textview != null)
        {
            textview.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    updateNextButtonOnTextChange();
                }

                // Only afterTextChanged does any work; the other two callbacks are required by
                // TextWatcher and are left empty.
                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }
            });
        }
        // The username watcher calls updateNextButtonOnResume after each edit.
        textview = (TextView)finder.findView(R.id.oc_username_input);
        if (textview != null)
        {
            textview.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    updateNextButtonOnResume();
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }
            });
        }
        // The password watcher calls updateNextButtonOnFocusChange after each edit.
        textview = (TextView)finder.findView(R.id.oc_password_input);
        if (textview != null)
        {
            textview.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    updateNextButtonOnFocusChange();
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }
            });
        }
        // The watchers are already attached here, so any text that initViews sets on the inputs
        // fires them as well.
        initViews();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Make this activity's injector current while the superclass initializes, then restore the previous one
        ViewInjector viewinjector = ViewInjector.swap(injector);
        // Registering before super.onCreate means the superclass runs with this activity already
        // registered.
        injectDependencies(bundle);
        super.onCreate(bundle);
        ViewInjector.swap(viewinjector);
        setContentView(R.layout.om_activity_login);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Binding happens after the superclass installs the layout, so the views it looks up
        // already exist.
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

    public static OMLoginIntentBuilder newIntentBuilder(android.content.Context context)
    {
        return new OMLoginIntentBuilder(context);
    }

    @Override
    public <T extends View> T findView(int i)
    {
        return findViewById(i);
    }


    public static class OMLoginIntentBuilder extends ActivityBuilder<OMLoginIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Returns an ActivityResult for the builder's context in every branch, including the plain
         * startActivity branch, where no result will come back.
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

        /**
         * Targets OMLoginActivity_, so a launch goes through the subclass that does this wiring.
         */
        public OMLoginIntentBuilder(Context context)
        {
            super(context, OMLoginActivity_.class);
        }
    }

}
