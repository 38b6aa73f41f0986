/*
 * Extends AddMemberActivity to fill its selectedMemberId field from the launching intent, wire the
 * confirm button and launch it through a fluent intent builder. onCreate first installs this
 * instance's ViewInjector as the current one, registers the activity and reads the extras. It then
 * runs the base onCreate, restores the previous injector and sets the om_activity_add_member
 * layout. Each setContentView overload calls injector.inject(this) once the content is in place,
 * and onViewChanged looks views up through the ViewFinder it is given before calling initViews.
 */
package com.ixtefen.android.ocha.ochamobile.view.membership;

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

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;

public final class AddMemberActivity_ extends AddMemberActivity implements ViewFinder, Injectable {
    /**
     * Per-activity injector; it is made current only around the base onCreate, but every
     * setContentView overload uses this field directly.
     */
    private final ViewInjector injector = new ViewInjector();

    private final Map<Class<?>, Object> instances = new HashMap<>();

    @Override
    public <T extends View> T findView(int id) {
        // T is inferred from the caller's target type, so a view of another class fails with
        // ClassCastException at the assignment, and an id absent from the layout yields null.
        return findViewById(id);
    }

    private void initInjection(Bundle $) {
        ViewInjector.register(this);
        readIntentExtras();
    }

    /**
     * Overwrites selectedMemberId only when the key is present, so a later intent without it keeps
     * the earlier value.
     */
    private void readIntentExtras() {
        Bundle _extras_ = getIntent().getExtras();
        //noinspection ConstantConditions
        if (_extras_ != null) {
            if (_extras_.containsKey("mSelectedMemberID")) {
                // Same key AddMemberIntentBuilder writes; the value comes back as a Serializable
                // and is cast to Long.
                selectedMemberId = (Long) _extras_.getSerializable("mSelectedMemberID");
            }
        }
    }

    @Override
    public void onViewChanged(ViewFinder $) {
        View view;
        view = $.findView(R.id.oc_btn_confirm);
        // The listener is attached only when the layout has the confirm button; initViews runs
        // either way.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishWithResult();
                }
            });
        }
        initViews();
    }

    @Override
    public void onCreate(Bundle $) {
        ViewInjector oldInjector = ViewInjector.setCurrent(injector);
        // Extras are read before super.onCreate so the base class already sees selectedMemberId
        // during its own onCreate.
        initInjection($);
        super.onCreate($);
        ViewInjector.setCurrent(oldInjector);
        setContentView(R.layout.om_activity_add_member);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.inject(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent updates selectedMemberId; if the new intent has
        // no extras or lacks the key, the old value stays.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.inject(this);
    }

    public static AddMemberIntentBuilder newIntentBuilder(Context context) {
        return new AddMemberIntentBuilder(context);
    }

    public static AddMemberIntentBuilder intent(Context context) {
        return newIntentBuilder(context);
    }

    public static class AddMemberIntentBuilder extends ActivityBuilder<AddMemberIntentBuilder> {
        public AddMemberIntentBuilder(Context context) {
            super(context, AddMemberActivity_.class);
        }

        public AddMemberIntentBuilder setSelectedMemberId(Long value) {
            return super.putExtra("mSelectedMemberID", value);
        }

        public AddMemberIntentBuilder memberId(Long value) {
            return setSelectedMemberId(value);
        }

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        @Override
        public ActivityResult startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, options);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent, options);
            }
            // The returned ActivityResult wraps the builder's context whichever branch ran.
            return new ActivityResult(context);
        }
    }
}
