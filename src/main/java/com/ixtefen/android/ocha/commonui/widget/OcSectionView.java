/*
 * Section header built from an inflated layout whose title TextView it keeps. The constructor
 * reads the title, the all-caps flag and the text size from XML attributes, and the public setters
 * change that title view directly.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import resources.CommonIds;
import resources.LayoutIds;
import resources.StyleableAttrs;

public class OcSectionView extends LinearLayout {

    private TextView titleView;

    public OcSectionView(Context context) {
        this(context, null);
    }

    public OcSectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first, because findViewById and setTitle need the title view to
        // exist.
        inflate(context, LayoutIds.sectionView, this);
        titleView = findViewById(CommonIds.sectionTitle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.sectionView);
        // A missing title attribute yields null, which is passed on to setText.
        setTitle(typedArray.getString(StyleableAttrs.sectionViewTitle));
        setAllCaps(typedArray.getBoolean(StyleableAttrs.sectionViewAllCaps, false));

        // Size is read in pixels and applied as pixels; 0 means the attribute is absent and the
        // layout's size stays, while setTextSize below takes scaled points.
        int textSize = typedArray.getDimensionPixelSize(StyleableAttrs.sectionViewTextSize, 0);
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    public void setAllCaps(boolean allCapse) {
        titleView.setAllCaps(allCapse);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }
}
