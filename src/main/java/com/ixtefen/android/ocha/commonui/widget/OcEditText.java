package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The common edit field that the app's text inputs and widgets build on.
 */
public class OcEditText extends AppCompatEditText {

    public OcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Lets at most maxLength characters be typed. */
    public void setMaxInputLength(int maxLength) {
        setFilters(new android.text.InputFilter[] {new android.text.InputFilter.LengthFilter(maxLength)});
    }
}
