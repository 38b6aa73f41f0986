/*
 * Binds the area, tables and bills RecyclerViews onto MergeCartSelectActivity, calls initViews,
 * and turns the result of a cart-selection request into a handleResult call. onCreate makes
 * injector the current notifier while registering this activity, restores the previous notifier,
 * then sets the layout. Each setContentView overload fires injector, which runs onViewChanged.
 * MergeCartIntentBuilder starts the screen and sends result requests through a fragment, an
 * activity or a plain context.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MergeCartSelectActivity_ extends MergeCartSelectActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Fires onViewChanged after each setContentView overload, so the three RecyclerView fields
     * always refer to the current layout.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> viewCache26 = new HashMap();

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.areaContainer
            = ((RecyclerView) (viewFinder.internalFindViewById(R.id.oc_area_container)));
        this.tablesRecycler
            = ((RecyclerView) (viewFinder.internalFindViewById(R.id.oc_recyclerview_tables)));
        this.billsRecycler
            = ((RecyclerView) (viewFinder.internalFindViewById(R.id.oc_recyclerview_bills)));
        // initViews runs after all three lookups, so every field is assigned by then; an id
        // missing from the layout leaves its field null.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4102:
                // Missing data or missing extras become an empty Bundle, so getString returns null
                // instead of throwing. For example, a result with data == null leads to
                // handleResult(resultCode, null).
                Bundle extra = (data != null) ? data.getExtras() : null;
                if (extra == null) {
                    extra = new Bundle();
                }
                String cartId = extra.getString("KEY_SELECT_CART_ID");
                // resultCode is passed through unchecked, so handleResult has to tell success from
                // cancellation itself.
                handleResult(resultCode, cartId);
                break;
            // Other request codes are handled only by the super.onActivityResult call above.
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectDependencies and super.onCreate run between the two replaceNotifier calls.
        OnViewChangedNotifier temp = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(temp);
        setContentView(R.layout.om_activity_merge_cart_select);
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

    public static MergeCartSelectActivity_.MergeCartIntentBuilder createIntentBuilder(
        Context context) {
        return new MergeCartSelectActivity_.MergeCartIntentBuilder(context);
    }

    /**
     * Returns null for ids absent from the current layout, or before any layout is set.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class MergeCartIntentBuilder
        extends ActivityIntentBuilder<MergeCartSelectActivity_.MergeCartIntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public MergeCartIntentBuilder(Context context) {
            super(context, MergeCartSelectActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // Only an Activity context can get the result back; any other context starts the
                // screen plainly and requestCode is lost.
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
