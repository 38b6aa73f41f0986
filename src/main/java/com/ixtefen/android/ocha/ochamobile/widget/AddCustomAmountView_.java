/*
 * Binds the custom-amount keypad view to its layout and connects each key to a behaviour defined
 * in AddCustomAmountView. The constructor runs init_, which registers this view as a listener on
 * its own notifier. onFinishInflate then inflates the layout into the view once and fires that
 * notifier, so onViewChanged runs with this view as the HasViews source. onViewChanged looks up
 * the children by id, stores the ones the parent class keeps in fields, and attaches click and
 * long-click listeners. It finishes with setupBottomSheet, after every field and listener is in
 * place.
 */
package com.ixtefen.android.ocha.ochamobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ocha.mobile.vn.R;

import binding.HasViews;
import binding.OnViewChangedListener;
import binding.OnViewChangedNotifier;

public final class AddCustomAmountView_ extends AddCustomAmountView
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: init_ registers this view on it, and onFinishInflate fires it once
     * the children exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating twice if onFinishInflate is called again, which would add a second
     * copy of the children and bind listeners again.
     */
    private boolean alreadyInflated_;

    /**
     * Constructor for inflation from XML with attributes; init_ runs here so the listener is
     * registered before onFinishInflate notifies.
     */
    public AddCustomAmountView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public <T extends View> T findView(int id) {
        // The return type is inferred from the caller's target, so the cast is unchecked: an id
        // missing from the layout gives null, and a view of another class throws
        // ClassCastException where the result is assigned.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the keypad layout with this view as parent, attaching the children to it so
            // the id lookups in onViewChanged can find them.
            ViewGroup.inflate(getContext(), R.layout.ocha_view_add_custom_amount, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called after binding, so an override in the parent already sees the bound fields.
        super.onFinishInflate();
    }

    // Registers this view with its own notifier, restoring the previously active one afterwards
    private void init_() {
        // The swap has to come before the static registerOnViewChangedListener call, because that
        // call takes no notifier argument and acts while this view's notifier is the installed
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before any listener is attached, because mAmount000 and mAmountDot
        // are read back below.
        this.mShade = hasViews.findView(R.id.om_custom_amount_shade);
        // These casts throw ClassCastException if the layout puts a different widget class under
        // these ids.
        this.mEditPrice = (OcPriceEditText) hasViews.findView(R.id.oc_edit_price);
        this.mBtnAdd = hasViews.findView(R.id.oc_btn_add);
        this.mImageAdd = hasViews.findView(R.id.oc_image_add);
        this.mAmountName = (OcTextView) hasViews.findView(R.id.oc_text_amount_name);
        this.mTextWeight = (OcEditText) hasViews.findView(R.id.oc_text_weight);
        this.mTextDone = (OcTextView) hasViews.findView(R.id.oc_btn_done);
        this.mAmount000 = (OcTextView) hasViews.findView(R.id.oc_amount_000);
        this.mAmountDot = (OcTextView) hasViews.findView(R.id.oc_amount_dot);
        // Reused holder for views that need a listener but are not kept in a field.
        View inner_;
        inner_ = hasViews.findView(R.id.oc_amount_0);
        // Each lookup is null-checked, so a layout without a given key leaves it unbound instead
        // of throwing.
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tapped view itself is passed as a TextView, so every digit key must be a
                    // TextView; one listener shape serves all ten keys because the key is told
                    // apart by the view passed in.
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_1);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_2);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_3);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_4);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_5);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_6);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_7);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_8);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_9);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendKey(((TextView) view));
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_amount_00);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Unlike the digit keys, the 00 key calls a dedicated method and does not pass
                    // its view.
                    AddCustomAmountView_.this.appendDoubleZero();
                }
            });
        }
        // Uses the field bound above instead of a new lookup; if it was null, the triple-zero key
        // gets no listener.
        if (mAmount000 != null) {
            mAmount000.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendTripleZero();
                }
            });
        }
        // The decimal-point key is also wired through its field, so it stays inert when the layout
        // lacks it.
        if (mAmountDot != null) {
            mAmountDot.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.appendDecimalPoint();
                }
            });
        }
        inner_ = hasViews.findView(R.id.oc_btn_del);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.backspace();
                }
            });
            // A long press on delete resets the amount instead of removing one character;
            // returning true consumes the press, so the click listener does not also fire on
            // release.
            inner_.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    AddCustomAmountView_.this.resetAmount();
                    return true;
                }
            });
        }
        // Clear is a separate key with its own method, distinct from the delete key's long-press
        // reset.
        inner_ = hasViews.findView(R.id.oc_btn_clear);
        if (inner_ != null) {
            inner_.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.clearAmount();
                }
            });
        }
        // The add button confirms the entry; confirm is reached only through this listener here.
        if (mBtnAdd != null) {
            mBtnAdd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCustomAmountView_.this.confirm();
                }
            });
        }
        // Runs last so the bottom-sheet setup sees every view and listener already bound; it runs
        // even when some lookups returned null.
        setupBottomSheet();
    }
}
