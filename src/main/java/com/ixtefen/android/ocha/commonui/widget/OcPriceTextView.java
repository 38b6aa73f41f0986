package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.math.BigDecimal;

import app.util.MoneyFormatter;

public class OcPriceTextView extends OcTextView {
    public OcPriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The symbol and the grouping commas are removed. The remaining text must be a plain decimal,
     * or BigDecimal throws NumberFormatException.
     */
    public BigDecimal getPrice() {
        String sText = getText().toString().replace(MoneyFormatter.currencySymbol, "").replace(",", "");
        if (!TextUtils.isEmpty(sText)) {
            return new BigDecimal(sText);
        } else {
            return BigDecimal.ZERO;
        }
    }

    public void setPrice(BigDecimal price) {
        setText(MoneyFormatter.formatMoneyWithSymbol(price));
    }
}
