/*
 * Edit text that shows its selected state with an end check mark and a switch of text colour.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import resources.ColorRes;
import resources.DimenDrawableRes;

public class OcSelectionEditText extends OcEditText {

    public OcSelectionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcSelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Selected puts the mark in the end slot and uses the selected colour; unselected clears all
     * four compound drawables and restores the normal colour.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, DimenDrawableRes.selectedMark, 0);
            setTextColor(ContextCompat.getColor(getContext(), ColorRes.textSelected));
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setTextColor(ContextCompat.getColor(getContext(), ColorRes.textNormal));
        }
    }
}
