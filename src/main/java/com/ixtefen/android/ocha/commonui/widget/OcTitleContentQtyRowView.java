/*
 * Row of title, quantity and content text views whose setters pass text, colour and padding
 * straight to them. Enabling or disabling the row also updates the title and content, but not the
 * quantity.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

public class OcTitleContentQtyRowView extends ConstraintLayout {

    private TextView titleView;
    private TextView quantityView;
    private TextView contentView;

    public void setContent(@StringRes int content) {
        contentView.setText(content);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The row's own state changes first, then the children's.
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        contentView.setEnabled(enabled);
    }

    public void setQuantity(@StringRes int content) {
        quantityView.setText(content);
    }

    /**
     * Only true is acted on; false leaves the title's current line settings as they are.
     */
    public void setSingleLine(boolean isSingleline) {
        if (isSingleline) {
            titleView.setMaxLines(1);
            titleView.setSingleLine(isSingleline);
        }
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setQuantity(CharSequence content) {
        quantityView.setText(content);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Returns what the content view currently shows, as a plain string.
     */
    public String getContent() {
        return contentView.getText().toString();
    }

    /**
     * Sets the left padding only; top, right and bottom become 0.
     */
    public void setTitlePadding(int titlePadding) {
        titleView.setPadding(titlePadding, 0, 0, 0);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public OcTitleContentQtyRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
