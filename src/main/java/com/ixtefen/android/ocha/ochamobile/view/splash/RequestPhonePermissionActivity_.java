/*
 * Binds the permission screen's title, message and OK button onto RequestPhonePermissionActivity
 * once its layout is set, and provides a builder for starting it for a result. onCreate registers
 * this activity with injector while injector is the current notifier, then sets the layout. The
 * setContentView override fires injector, and its onViewChanged looks up the views, makes OK call
 * finishWithResult and fills the texts through populateTexts. PermissionIntentBuilder picks a
 * fragment, activity or plain-context launcher.
 */
package com.ixtefen.android.ocha.ochamobile.view.splash;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequestPhonePermissionActivity_ extends RequestPhonePermissionActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Fired after every setContentView overload, so the views and the click listener are looked up
     * again whenever content changes.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> viewCache23 = new HashMap();

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleView
            = ((OcTextView) (viewFinder.internalFindViewById(R.id.tv_title)));
        this.messageView
            = ((OcTextView) (viewFinder.internalFindViewById(R.id.tv_message)));
        {
            // The OK button is not kept in a field; it is looked up only to attach its listener,
            // and a layout without oc_btn_ok gets no listener.
            View view = ((View) (viewFinder.internalFindViewById(R.id.oc_btn_ok)));
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RequestPhonePermissionActivity_.this.finishWithResult();
                    }

                });
            }
        }
        // populateTexts dereferences titleView and messageView directly, so it must follow the
        // lookups. If the layout lacks tv_title or tv_message, this call throws
        // NullPointerException.
        populateTexts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectDependencies and super.onCreate stay between the two replaceNotifier calls, with the first
        // call's return value passed back to the second.
        OnViewChangedNotifier temp = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(temp);
        // Goes through the override below, so injector.notifyViewChanged runs after the layout is set.
        setContentView(R.layout.oc_activity_request_phone_permission);
    }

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

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static RequestPhonePermissionActivity_.PermissionIntentBuilder createIntentBuilder(
        Context context) {
        return new RequestPhonePermissionActivity_.PermissionIntentBuilder(context);
    }

    /**
     * Returns null before any layout is set, or for an id that is not in the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class PermissionIntentBuilder
        extends ActivityIntentBuilder<RequestPhonePermissionActivity_.PermissionIntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public PermissionIntentBuilder(Context context) {
            super(context, RequestPhonePermissionActivity_.class);
        }

        /**
         * When the context is an Activity, the result goes back to it. Otherwise the activity
         * starts without a result and requestCode is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
