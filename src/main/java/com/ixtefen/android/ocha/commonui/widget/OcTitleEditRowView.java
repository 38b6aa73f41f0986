/*
 * Builds a form row from a layout holding a title TextView and an OcEditText, configures both from
 * XML attributes in the constructor, and exposes setters that mostly forward to one of the two
 * child views. The bold attribute is only stored during construction and applied to the typefaces
 * in onAttachedToWindow. Enabling the row enables both children, while setContentEnable touches
 * only the edit field.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import res.DimenDrawableRes;
import res.CommonIds;
import res.LayoutIds;
import res.StyleableAttrs;

import util.InputFilters;

public class OcTitleEditRowView extends RelativeLayout {
    private OcEditText contentView;
    private boolean boldTitle;
    private TextView titleView;

    public OcTitleEditRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach, so any typeface set on the content view beforehand is replaced.
        // When not bold, the title keeps its typeface from the layout and only the content is
        // reset to the default.
        super.onAttachedToWindow();
        if (boldTitle) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            contentView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            contentView.setTypeface(Typeface.DEFAULT);
        }
    }

    public void setContent(@StringRes int resId) {
        contentView.setText(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        contentView.setEnabled(enabled);
    }

    public void setHint(@StringRes int resId) {
        contentView.setHint(resId);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public OcTitleEditRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must provide views with the title and content ids, since every other method
        // dereferences these two fields.
        inflate(context, LayoutIds.titleEditRow, this);
        titleView = findViewById(CommonIds.title);
        contentView = findViewById(CommonIds.content);

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.titleEditRow);
        //title text
        String title = typedArray.getString(StyleableAttrs.titleEditRowTitle);
        // A missing attribute yields null, which goes to the CharSequence overload and leaves the
        // text empty.
        setTitle(title);
        //content text
        String content = typedArray.getString(StyleableAttrs.titleEditRowContent);
        setContent(content);
        //content hint text
        String contentHint = typedArray.getString(StyleableAttrs.titleEditRowHint);
        setHint(contentHint);
        //bold?
        boldTitle = typedArray.getBoolean(StyleableAttrs.titleEditRowBold, false);
        //input type
        setInputType(typedArray.getInt(StyleableAttrs.titleEditRowInputType, InputType.TYPE_CLASS_TEXT));
        //ime options
        setImeOptions(typedArray.getInt(StyleableAttrs.titleEditRowImeOptions, EditorInfo.IME_ACTION_NEXT));
        //max input length
        int maxLength = typedArray.getInt(StyleableAttrs.titleEditRowMaxLength, -1);
        // -1 marks the attribute as unset; any other value installs a length filter that replaces
        // the whole filter array.
        if (maxLength != -1) {
            setMaxInputLength(maxLength);
        }
        //title drawable
        Drawable titleDrawable = typedArray.getDrawable(StyleableAttrs.titleEditRowTitleDrawable);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, titleDrawable, null);
        //title padding
        int titlePadding = typedArray.getDimensionPixelSize(StyleableAttrs.titleEditRowTitlePadding, 0);
        setTitlePadding(titlePadding);

        //show indicator?
        int rightDrawable = 0;
        // The indicator sits at the right end of the edit field; resource id 0 clears that
        // drawable.
        if (typedArray.getBoolean(StyleableAttrs.titleEditRowShowIndicator, false)) {
            rightDrawable = DimenDrawableRes.indicator;
        }
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0);

        //editable
        if (!typedArray.getBoolean(StyleableAttrs.titleEditRowEditable, true)) {
            setInputType(InputType.TYPE_NULL);
        }
        //enabled
        boolean enabled = typedArray.getBoolean(StyleableAttrs.titleEditRowEnabled, true);
        setEnabled(enabled);
        //text size
        int textSize = typedArray.getDimensionPixelSize(StyleableAttrs.titleEditRowTextSize, 0);
        // 0 means no size attribute. The value is already in pixels and COMPLEX_UNIT_PX keeps it
        // from being scaled again, so a dimension resolved to 32 pixels stays 32px.
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        typedArray.recycle();
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setHint(CharSequence hint) {
        contentView.setHint(hint);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        contentView.addTextChangedListener(textWatcher);
    }

    public String getContent() {
        // Whitespace at both ends is dropped, so "  12 " is returned as "12" and a blank field as
        // an empty string.
        return contentView.getText().toString().trim();
    }

    public OcEditText getContentView() {
        return contentView;
    }

    /**
     * Unlike setEnabled, this leaves the title and the row itself as they are.
     */
    public void setContentEnable(boolean enabled) {
        contentView.setEnabled(enabled);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        contentView.setOnFocusChangeListener(listener);
    }

    public void setImeOptions(int imeOptions) {
        contentView.setImeOptions(imeOptions);
    }

    /**
     * Replaces every existing filter, including one from setMaxInputLength. setInputFilters and
     * setMaxInputLength replace the array too, so the last call wins.
     */
    public void setInputFilter(InputFilter filter) {
        contentView.setFilters(new InputFilter[]{filter});
    }

    public void setInputFilters(InputFilter[] filters) {
        contentView.setFilters(filters);
    }

    public void setInputType(int type) {
        contentView.setInputType(type);
    }

    public void setKeyListener(DigitsKeyListener digitsKeyListener) {
        contentView.setKeyListener(digitsKeyListener);
    }

    public void setMaxInputLength(int maxLength) {
        contentView.setFilters(new InputFilter[]{new InputFilters.MaxLengthFilter(maxLength)});
    }

    /**
     * Changes the input type without replacing the key listener, unlike setInputType.
     */
    public void setRawInputType(int type) {
        contentView.setRawInputType(type);
    }

    public void setTitlePadding(int padding) {
        // Sets only the left padding; top, right and bottom are forced to 0.
        titleView.setPadding(padding, 0, 0, 0);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }
}
