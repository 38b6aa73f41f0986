package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.math.BigDecimal;

/**
 * Percentage input field: the typed digits read back as a value, without the percent sign.
 */
public class OcPercentageEditText extends OcEditText {

    public OcPercentageEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Empty text, or a lone point, reads as zero.
     */
    public BigDecimal getPercentage() {
        String sText = getText().toString().replace("%", "");
        if (TextUtils.isEmpty(sText) || ".".equals(sText)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(sText);
    }
}
