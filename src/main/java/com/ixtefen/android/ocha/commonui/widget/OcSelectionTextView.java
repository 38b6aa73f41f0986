/*
 * Text view showing a selection indicator that flips between selected and unselected images when
 * setSelected is called. An XML attribute chooses whether the indicator sits at the start or the
 * end.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import resources.ColorRes;
import resources.DimenDrawableRes;
import resources.StyleableAttrs;

import display.Dimens;

public class OcSelectionTextView extends OcTextView {

    /**
     * True puts the indicator in the start slot, false in the end slot.
     */
    private boolean startSelection;
    private int startSelectedResId = DimenDrawableRes.selectionOn;
    private int startUnselectedResId = DimenDrawableRes.selectionOff;

    public OcSelectionTextView(Context context) {
        this(context, null);
    }

    public OcSelectionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcSelectionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.selectionTextView);
        startSelection = typedArray.getBoolean(StyleableAttrs.selectionTextViewStartSelection, false);
        typedArray.recycle();

        // Fixed 14dp horizontal padding and a 10dp gap to the indicator, overriding any padding
        // set in XML.
        setPadding(Dimens.dp1 * 14, 0, Dimens.dp1 * 14, 0);
        setTextColor(ContextCompat.getColor(context, ColorRes.textNormal));
        setCompoundDrawablePadding(Dimens.dp10);
        setGravity(Gravity.CENTER_VERTICAL);
        // Applies the unselected image right away, after startSelection has been read.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // Exactly one slot gets the image: startSelection true gives (image, 0, 0, 0), false
            // gives (0, 0, image, 0).
            setCompoundDrawablesWithIntrinsicBounds(startSelection ? startSelectedResId : 0, 0, startSelection ? 0 : startSelectedResId, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(startSelection ? startUnselectedResId : 0, 0, startSelection ? 0 : startUnselectedResId, 0);
        }
    }

    /**
     * This and the two setters below only store values; the drawable changes on the next
     * setSelected call.
     */
    public void setIsStartSelection(boolean startSelection) {
        this.startSelection = startSelection;
    }

    public void setStartDrawableSelectedResId(int startSelectedResId) {
        this.startSelectedResId = startSelectedResId;
    }

    public void setStartDrawableUnselectedResId(int startUnselectedResId) {
        this.startUnselectedResId = startUnselectedResId;
    }
}
