/*
 * Builds a form row with a title TextView and a price edit field, reading the same attribute set
 * as the plain title-edit row, and exposes setters that forward to one child. Unlike that row, it
 * applies bold directly in the constructor, changes input type and IME options only when they are
 * declared, and reads no max length, editable or text-size attributes. Prices go in and out as
 * BigDecimal through the price field.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import res.DimenDrawableRes;
import res.CommonIds;
import res.LayoutIds;
import res.StyleableAttrs;

import java.math.BigDecimal;

public class OcTitlePriceEditRowView extends RelativeLayout {
    private OcPriceEditText priceView;
    private TextView titleView;

    public OcTitlePriceEditRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setContent(@StringRes int resId) {
        priceView.setText(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        priceView.setEnabled(enabled);
    }

    public void setHint(@StringRes int resId) {
        priceView.setHint(resId);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public OcTitlePriceEditRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must supply views with the title and content ids, and the content view must
        // be an OcPriceEditText.
        inflate(context, LayoutIds.titlePriceEditRow, this);
        titleView = findViewById(CommonIds.title);
        priceView = findViewById(CommonIds.content);

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.titleEditRow);
        //title text
        String title = typedArray.getString(StyleableAttrs.titleEditRowTitle);
        setTitle(title);
        //content text
        String content = typedArray.getString(StyleableAttrs.titleEditRowContent);
        setContent(content);
        //content hint text
        String contentHint = typedArray.getString(StyleableAttrs.titleEditRowHint);
        setHint(contentHint);
        //bold
        if (typedArray.getBoolean(StyleableAttrs.titleEditRowBold, false)) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            priceView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        //input type
        if (typedArray.hasValue(StyleableAttrs.titleEditRowInputType)) {
            priceView.setInputType(typedArray.getInt(StyleableAttrs.titleEditRowInputType, InputType.TYPE_CLASS_TEXT));
        }
        //ime options
        int imeOptions = typedArray.getInt(StyleableAttrs.titleEditRowImeOptions, -1);
        // Both the default -1 and a value of 0 leave the layout's IME options unchanged; only
        // positive values are applied.
        if (imeOptions > 0) {
            priceView.setImeOptions(imeOptions);
        }
        //title drawable
        Drawable titleDrawable = typedArray.getDrawable(StyleableAttrs.titleEditRowTitleDrawable);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, titleDrawable, null);
        //title padding
        int titlePadding = typedArray.getDimensionPixelSize(StyleableAttrs.titleEditRowTitlePadding, 0);
        setTitlePadding(titlePadding);

        //show indicator?
        int rightDrawable = 0;
        // Resource id 0 removes the right-hand drawable when no indicator is requested.
        if (typedArray.getBoolean(StyleableAttrs.titleEditRowShowIndicator, false)) {
            rightDrawable = DimenDrawableRes.indicator;
        }
        priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0);

        //enabled
        boolean enabled = typedArray.getBoolean(StyleableAttrs.titleEditRowEnabled, true);
        // Goes through the override so the title and price field are enabled or disabled together
        // with the row.
        setEnabled(enabled);
        typedArray.recycle();
    }

    public void setContent(CharSequence content) {
        priceView.setText(content);
    }

    public void setHint(CharSequence hint) {
        priceView.setHint(hint);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public String getContent() {
        // Returns the trimmed text, so " 9.50 " gives "9.50"; getPrice returns the BigDecimal
        // value instead.
        return priceView.getText().toString().trim();
    }

    public BigDecimal getPrice() {
        return priceView.getPrice();
    }

    public void setContentTextColor(int color) {
        priceView.setTextColor(color);
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        priceView.setOnFocusChangeListener(listener);
    }

    /**
     * Replaces all filters on the price field with this single one.
     */
    public void setInputFilter(InputFilter filter) {
        priceView.setFilters(new InputFilter[]{filter});
    }

    public void setPrice(BigDecimal price) {
        priceView.setPrice(price);
    }

    public void setRawInputType(int type) {
        priceView.setRawInputType(type);
    }

    public void setTitlePadding(int padding) {
        titleView.setPadding(padding, 0, 0, 0);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }
}
