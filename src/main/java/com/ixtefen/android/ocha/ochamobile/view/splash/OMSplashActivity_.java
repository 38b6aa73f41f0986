/*
 * Wires the splash screen's views and click handlers onto OMSplashActivity and routes returned
 * activity results to it. onCreate makes injector the current notifier so that injectDependencies
 * registers this activity as its listener, then restores the previous notifier. The later
 * setContentView call fires injector, which runs onViewChanged to bind the sign-in, language and
 * server views, attach their click listeners and call checkPhonePermission. SplashIntentBuilder
 * starts the activity from another context and picks a fragment or activity launcher for result
 * requests.
 */
package com.ixtefen.android.ocha.ochamobile.view.splash;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OMSplashActivity_ extends OMSplashActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as a listener during onCreate, and each setContentView overload fires
     * it, so the view lookups are redone after any layout change.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> viewCache22 = new HashMap();

    /**
     * All four fields are assigned before any listener is set, and checkPhonePermission() runs last so it sees
     * every bound view.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.mSignIn = viewFinder.internalFindViewById(R.id.oc_btn_signin);
        mSignInText = viewFinder.internalFindViewById(R.id.oc_signin_text);
        this.languageView
            = ((OcTextView) (viewFinder.internalFindViewById(R.id.oc_text_language)));
        this.serverView
            = ((OcTextView) (viewFinder.internalFindViewById(R.id.oc_text_server)));
        {
            // A listener is attached only when the lookup found the view, so a layout without one
            // of these ids leaves that action unbound instead of throwing.
            View view = ((View) (this.mSignIn));
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OMSplashActivity_.this.openLogin();
                    }

                });
            }
        }
        {
            TextView view = ((TextView) (this.languageView));
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OMSplashActivity_.this.showLanguageDialog();
                    }

                });
            }
        }
        {
            TextView view = ((TextView) (this.serverView));
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OMSplashActivity_.this.showServerDialog();
                    }

                });
            }
        }
        checkPhonePermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base class sees every result. Request codes other than 1 and
        // 101 get no further handling here, and neither branch passes on resultCode or data.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                startPermissionFlow();
                break;
            case 101:
                proceedWithPermissionCheck();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectDependencies and super.onCreate run between the two replaceNotifier calls, using the value
        // returned by the first. Keep both inside that bracket.
        OnViewChangedNotifier temp = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(temp);
        // This goes through the override below, so injector.notifyViewChanged runs once the layout exists.
        setContentView(R.layout.om_activity_splash_page);
    }

    /**
     * Calling notifyViewChanged after the layout is in place makes onViewChanged bind the fields
     * and listeners again each time content is set; the two View overloads below do the same.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Registration goes to whichever notifier is current, so this must run while injector is
     * installed.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static OMSplashActivity_.SplashIntentBuilder createIntentBuilder(Context context) {
        return new OMSplashActivity_.SplashIntentBuilder(context);
    }

    /**
     * Plain findViewById, so it returns null before any layout is set or when the id is absent;
     * the null checks in onViewChanged rely on that.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Result requests go to the first launcher available: support fragment, then framework
     * fragment, then the context.
     */
    public static class SplashIntentBuilder
        extends ActivityIntentBuilder<OMSplashActivity_.SplashIntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public SplashIntentBuilder(Context context) {
            super(context, OMSplashActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Nothing in this class assigns either fragment field, so a builder made with the
            // Context constructor always falls through to the context branch.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the activity
                    // is started plainly and requestCode is dropped.
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
