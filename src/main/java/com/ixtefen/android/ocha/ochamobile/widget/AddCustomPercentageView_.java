/*
 * Binds the custom-percentage keypad view to its layout and connects each key to a behaviour
 * defined in AddCustomPercentageView. Construction registers the view on its own notifier through
 * init_. The first onFinishInflate inflates the layout into the view and fires that notifier,
 * which drives onViewChanged with this view as the source. onViewChanged stores the edit field,
 * shade and add controls in parent fields, and gives the digit, decimal-point, delete, clear and
 * add keys their listeners. It then calls initBottomSheet once everything is bound.
 */
package com.ixtefen.android.ocha.ochamobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ocha.mobile.vn.R;

import binding.HasViews;
import binding.OnViewChangedListener;
import binding.OnViewChangedNotifier;

public final class AddCustomPercentageView_ extends AddCustomPercentageView
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier, so inflating one keypad drives only that keypad's
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate, so a repeated call neither adds the layout's children
     * again nor rebinds listeners.
     */
    private boolean alreadyInflated_;

    /**
     * init_ must run here, before inflation completes, or the notification fired in
     * onFinishInflate would have no registered listener.
     */
    public AddCustomPercentageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public <T extends View> T findView(int id) {
        // Returns null for an id the layout lacks; the generic result is cast unchecked to
        // whatever type the caller assigns it to.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the percentage keypad layout as children of this view, which the id lookups
            // below depend on.
            ViewGroup.inflate(getContext(), R.layout.ocha_view_add_custom_percentage, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs only after the fields and listeners are bound.
        super.onFinishInflate();
    }

    // Registers this view with its own notifier, restoring the previously active one afterwards
    private void init_() {
        // The old notifier is captured so it can be put back after this view registers on its own
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Parent fields are filled before any listener is attached, so the add button's field is
        // available when it is wired below.
        this.mShade = hasViews.findView(R.id.om_custom_percentage_shade);
        // Throws ClassCastException if the view under this id is not an OcPercentageEditText.
        this.mEditPercentage = (OcPercentageEditText) hasViews.findView(
                R.id.oc_edit_percentage);
        this.mBtnAdd = hasViews.findView(R.id.oc_btn_add);
        this.mImageAdd = hasViews.findView(R.id.oc_image_add);
        // Reused for keys that only need a listener and are not stored in a field.
        View inner_;
        inner_ = hasViews.findView(R.id.oc_amount_0);
        // A missing key is skipped rather than causing a NullPointerException.
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Passes the tapped key as a TextView, so each digit key in this layout must
                    // be one; a single handler covers all ten digits.
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_1);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_2);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_3);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_4);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_5);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_6);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_7);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_8);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_9);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendText(((TextView) view));
                }
            });
        }
        // The decimal point is looked up by id here instead of through a field, so it needs no
        // parent field.
        inner_ = hasViews.findView(R.id.oc_amount_dot);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.appendDecimalPoint();
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_btn_del);
        if (inner_ != null) {
            // A short tap deletes one digit.
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.deleteLastDigit();
                }
            });
            // A long press resets the input; returning true consumes the event, so the short-tap
            // delete does not also run.
            inner_.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    AddCustomPercentageView_.this.resetInput();
                    return true;
                }
            });
        }
        // Clear has its own key, separate from the long-press reset on delete.
        inner_ = hasViews.findView(R.id.oc_btn_clear);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.clearPercentage();
                }
            });
        }
        // Wired through the field assigned above; with no add button in the layout, confirm has no
        // trigger here.
        if (mBtnAdd != null) {
            mBtnAdd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomPercentageView_.this.confirm();
                }
            });
        }
        // Called last, after every view and listener is bound, even if some lookups came back
        // null.
        initBottomSheet();
    }
}
