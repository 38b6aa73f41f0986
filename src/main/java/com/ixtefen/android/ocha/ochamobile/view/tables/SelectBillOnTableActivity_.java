/*
 * Reads the table and the bill-selection mode from the launching intent into
 * SelectBillOnTableActivity, binds its bill list and create-bill button, and offers a builder that
 * puts those two extras on the intent. onCreate makes injector the current notifier while
 * injectDependencies registers this activity and copies the extras, so both fields are set before
 * super.onCreate. setContentView then fires injector, whose onViewChanged binds the views, wires
 * the button to confirmBill and calls setupView. setIntent reads the extras again, and
 * SelectBillIntentBuilder can launch from a context or from a support fragment.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import table.Table;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectBillOnTableActivity_ extends SelectBillOnTableActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> viewCache29 = new HashMap();

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.mBillListView
            = ((RecyclerView) (viewFinder.internalFindViewById(R.id.oc_cart_list_view)));
        this.mCreateNewBillBtn
            = ((OcButton) (viewFinder.internalFindViewById(R.id.oc_create_new_bill_button)));
        {
            View view = ((View) (this.mCreateNewBillBtn));
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SelectBillOnTableActivity_.this.confirmBill();
                    }

                });
            }
        }
        // setupView runs after both views are bound and after the extras were read in onCreate, so
        // tableData and billSelectMode are already available to it.
        setupView();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading the extras here, before super.onCreate, means the superclass's onCreate already
        // sees tableData and billSelectMode.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each key is checked separately, so an absent extra leaves its field at its previous
            // value instead of resetting it. With no extras at all, neither field changes.
            if (extras.containsKey("tableData")) {
                // The cast throws ClassCastException if the tableData extra holds some other
                // Serializable type.
                tableData = (Table) extras.getSerializable("tableData");
            }
            if (extras.containsKey("billChooseState")) {
                // If the key holds a value that is not a byte, getByte returns 0.
                billSelectMode = extras.getByte("billChooseState");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier temp = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(temp);
        setContentView(R.layout.om_activity_select_bill_on_table);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent runs first, so getIntent returns the new intent and its extras overwrite
        // the fields; views that were already set up are not refreshed here.
        super.setIntent(newIntent);
        readIntentExtras();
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

    public static SelectBillOnTableActivity_.SelectBillIntentBuilder createIntentBuilder(
        Context context) {
        return new SelectBillOnTableActivity_.SelectBillIntentBuilder(context);
    }

    /**
     * Use this from a support fragment so that the result is delivered to that fragment instead of
     * its activity.
     */
    public static SelectBillOnTableActivity_.SelectBillIntentBuilder createIntentBuilderFromFragment(
        androidx.fragment.app.Fragment fragment) {
        return new SelectBillOnTableActivity_.SelectBillIntentBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class SelectBillIntentBuilder
        extends ActivityIntentBuilder<SelectBillOnTableActivity_.SelectBillIntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public SelectBillIntentBuilder(Context context) {
            super(context, SelectBillOnTableActivity_.class);
        }

        public SelectBillIntentBuilder(androidx.fragment.app.Fragment fragment) {
            // The fragment's current activity becomes the builder's context, and the fragment is
            // kept so that startForResult routes through it.
            super(fragment.getActivity(), SelectBillOnTableActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                // The support-fragment path takes priority and passes no options bundle. The
                // framework-fragment path is never taken, because nothing here assigns that field.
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

        /**
         * Stored under billChooseState, the same key readIntentExtras looks up, so a change to
         * either key must be made in both places.
         */
        public SelectBillOnTableActivity_.SelectBillIntentBuilder withBillChooseState(byte value) {
            return super.extra("billChooseState", value);
        }

        /**
         * The Table is stored as a Serializable under tableData and cast back in readIntentExtras.
         */
        public SelectBillOnTableActivity_.SelectBillIntentBuilder withTableData(Table value) {
            return super.extra("tableData", value);
        }

    }

}
