package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button, as its layouts and screens name it.
 */
public class OcButton extends AppCompatButton {

    public OcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
