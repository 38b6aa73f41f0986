/*
 * Hosts a dialog-style screen that shows an event string passed in the launching intent, together
 * with a builder that starts it. onCreate installs this activity's notifier, reads the event extra
 * into message and registers for view changes, runs the parent onCreate, restores the earlier
 * notifier and sets the layout. Every setContentView overload then notifies, which leads to
 * showContent. setIntent re-reads the extra, so message follows a replaced intent.
 * EventDialogBuilder writes the extra under the same key and chooses how to launch the activity.
 */
package com.ixtefen.android.ocha.ochamobile.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

import binding.HasViews;
import binding.OnViewChangedListener;
import binding.OnViewChangedNotifier;

public final class HostEventDialogActivity_ extends HostEventDialogActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    /**
     * The extra is read before registering, so message is already set when the first notification
     * reaches showContent.
     */
    private void initialize(Bundle savedInstanceState) {
        readEventFromIntent();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void readEventFromIntent() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // With no extras, or no "event" key, message keeps whatever value it already had.
        if (extras_ != null) {
            if (extras_.containsKey("event")) {
                this.message = (String) extras_.getString("event");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers both the registration and the parent onCreate. It is undone before
        // setContentView, whose notification goes through the instance field rather than the
        // installed notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate; the override below notifies, which leads to onViewChanged and
        // showContent.
        setContentView(R.layout.om_dialog_host_event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only message is refreshed; showContent is not re-run from here.
        readEventFromIntent();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Each setContentView variant notifies after the parent call, so the views exist before
        // showContent runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    static public HostEventDialogActivity_.EventDialogBuilder builder(Context context) {
        return new HostEventDialogActivity_.EventDialogBuilder(context);
    }

    @Override
    public <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once for each setContentView call, after the layout is attached.
        showContent();
    }

    public static class EventDialogBuilder
            extends ActivityBuilder<HostEventDialogActivity_.EventDialogBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public EventDialogBuilder(Context context) {
            super(context, HostEventDialogActivity_.class);
        }

        @Override
        public ActivityResult startForResult(int requestCode) {
            // Launch target order: a support fragment first (without the transition options), then
            // a platform fragment, then the context itself.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, materialTransitionsOptions);
            } else {
                // A non-Activity context cannot receive a result, so it starts the activity
                // plainly and requestCode is dropped.
                if (!(context instanceof Activity)) {
                    context.startActivity(intent, materialTransitionsOptions);
                } else {
                    ActivityCompat.startActivityForResult(((Activity) context),
                            intent, requestCode, materialTransitionsOptions);
                }
            }
            // An ActivityResult wrapping the builder's context is returned on every branch.
            return new ActivityResult(context);
        }

        public HostEventDialogActivity_.EventDialogBuilder withEvent(String _event) {
            // Uses the same "event" key that readEventFromIntent looks up.
            return super.putExtra("event", _event);
        }
    }
}
