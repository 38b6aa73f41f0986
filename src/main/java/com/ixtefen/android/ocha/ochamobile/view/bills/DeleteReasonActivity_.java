/*
 * Subclass of DeleteReasonActivity that binds its views and intent extras, plus a builder that
 * starts it. onCreate makes this activity's ViewInjector current, registers the activity and reads
 * extras before the superclass runs, then restores the previous injector and sets the layout. Each
 * setContentView override hands the activity to the injector's notifyViews, and bindViews, given a
 * ViewFinder, looks up the reason rows and buttons and attaches click handlers. The builder writes
 * one int extra, "deleteConfirmation", which readIntentExtras copies into reasonMode on create and
 * on each setIntent.
 */
package com.ixtefen.android.ocha.ochamobile.view.bills;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcSelectionEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSelectionTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ocha.mobile.vn.R;

import java.util.HashMap;
import java.util.Map;

import fragmentbuilder.ActivityBuilder;
import fragmentbuilder.ActivityResult;

import binding.Injectable;
import binding.ViewFinder;
import binding.ViewInjector;

public final class DeleteReasonActivity_ extends DeleteReasonActivity implements ViewFinder, Injectable {
    /**
     * Per-activity injector that onCreate makes current only around the superclass's onCreate.
     */
    private final ViewInjector injector = new ViewInjector();
    private final Map<Class<?>, Object> componentMap = new HashMap<>();

    @Override
    public void bindViews(ViewFinder viewFinder) {
        // Each lookup casts to its field's widget type, so a layout with a different widget under
        // one of these ids fails here with ClassCastException.
        mReasonAccidentalAdd = (OcSelectionTextView) viewFinder.findView(R.id.oc_text_reason_accidental_add);
        mReasonCancelledOrder = (OcSelectionTextView) viewFinder.findView(R.id.oc_text_reason_cancelled_order);
        mReasonReturnedItem = (OcSelectionTextView) viewFinder.findView(R.id.oc_text_reason_returned_item);
        mReasonOther = (OcSelectionEditText) viewFinder.findView(R.id.oc_edit_reason_other);
        mBtnDelete = (OcTextView) viewFinder.findView(R.id.oc_btn_delete);
        // The cancel button is needed only for its listener, so it stays a local instead of a
        // field.
        View btnCancel = viewFinder.findView(R.id.oc_btn_cancel);
        // Fields are copied to locals and null-checked, so a layout missing any of these ids
        // leaves that view without a handler instead of crashing.
        TextView reasonAccidentalAdd = this.mReasonAccidentalAdd;
        if (reasonAccidentalAdd != null) {
            // All three fixed reasons and the free-text field call onReason with the clicked view,
            // so onReason must tell them apart by that view.
            reasonAccidentalAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteReasonActivity_.this.onReason(view);
                }
            });
        }
        TextView reasonCancelledOrder = this.mReasonCancelledOrder;
        if (reasonCancelledOrder != null) {
            reasonCancelledOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteReasonActivity_.this.onReason(view);
                }
            });
        }
        TextView reasonReturnedItem = this.mReasonReturnedItem;
        if (reasonReturnedItem != null) {
            reasonReturnedItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteReasonActivity_.this.onReason(view);
                }
            });
        }
        // The other-reason field is an EditText, yet a click on it is reported to onReason just
        // like the fixed rows.
        EditText reasonOther = this.mReasonOther;
        if (reasonOther != null) {
            reasonOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteReasonActivity_.this.onReason(view);
                }
            });
        }
        TextView btnDelete = this.mBtnDelete;
        if (btnDelete != null) {
            // Delete and cancel go to separate superclass methods, confirm and cancel, instead of
            // through onReason.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteReasonActivity_.this.confirm();
                }
            });
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteReasonActivity_.this.cancel();
                }
            });
        }
        // Called last, after every field and listener is assigned, so setupReasonInput sees the
        // bound views.
        setupReasonInput();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Make this screen's injector current while the superclass is created, then restore the previous one.
        ViewInjector i = ViewInjector.replaceCurrent(this.injector);
        // Reading extras here sets reasonMode before super.onCreate runs, so the superclass can
        // rely on it.
        initInjection(bundle);
        super.onCreate(bundle);
        // Restores whichever injector was current before, so the swap covers only the superclass's
        // onCreate.
        ViewInjector.replaceCurrent(i);
        // The layout is set after super.onCreate; this class's setContentView override then
        // notifies the injector, which is when the views get bound.
        setContentView(R.layout.om_activity_delete_reason);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        injector.notifyViews(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras keeps reasonMode in step with a new intent; an intent without the key
        // leaves the previous value.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.notifyViews(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViews(this);
    }

    private void initInjection(Bundle savedInstanceState) {
        ViewInjector.register(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Missing extras or a missing key leave reasonMode at its field default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Must match the key that the builder's setDeleteConfirmation writes.
            String keyReasonMode = "deleteConfirmation";
            if (extras.containsKey(keyReasonMode)) {
                reasonMode = extras.getInt(keyReasonMode);
            }
        }
    }

    public static DeleteReasonBuilder createBuilder(Context context) {
        return new DeleteReasonBuilder(context);
    }

    /**
     * Same factory as createBuilder under another name.
     */
    public static DeleteReasonBuilder intent(Context context) {
        return createBuilder(context);
    }

    @Override
    public <T extends View> T findView(int id) {
        // Unchecked cast: the caller's type must match the view at that id, or a
        // ClassCastException surfaces where the result is used.
        return (T) findViewById(id);
    }

    public static class DeleteReasonBuilder extends ActivityBuilder<DeleteReasonBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public DeleteReasonBuilder(Context context) {
            super(context, DeleteReasonActivity_.class);
        }

        /**
         * Writes the int under "deleteConfirmation", the only extra that readIntentExtras reads.
         */
        public DeleteReasonBuilder setDeleteConfirmation(int deleteConfirmation) {
            return super.extra("deleteConfirmation", deleteConfirmation);
        }

        /** The item screen names the confirmation title so. */
        public DeleteReasonBuilder reasonTitle(int titleRes) {
            // Writes the same key as setDeleteConfirmation, so it sets reasonMode on the launched
            // screen.
            return setDeleteConfirmation(titleRes);
        }

        /**
         * Also writes "deleteConfirmation"; for example reasonTitle(a) followed by
         * confirmButtonRes(b) leaves only b, so reasonMode becomes b.
         */
        public DeleteReasonBuilder confirmButtonRes(int confirmButtonRes) {
            return setDeleteConfirmation(confirmButtonRes);
        }

        @Override
        public ActivityResult startForResult(int requestCode) {
            // The launch target is picked in order: support fragment, platform fragment, then an
            // Activity context; any other context, such as an application context, can only call
            // startActivity, so no result comes back to it.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, options);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent, options);
            }
            // Built from the context alone, whichever branch did the launch.
            return new ActivityResult(context);
        }

    }

}
