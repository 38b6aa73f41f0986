/*
 * Row that inflates a title, a content text and a divider into itself and configures them from XML
 * attributes. Empty content shows a hint in the hint colour, and getContent returns the last
 * non-empty content rather than what is displayed. The content end drawable comes from the
 * end-icon flag or an attribute drawable, and enabling or disabling the row restores or clears it.
 * Selection switches the font of both texts, and an image loaded from a URL can be placed at the
 * title's start.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import images.ImageRequests;
import resources.ColorRes;
import resources.CommonIds;
import resources.DimenDrawableRes;
import resources.FontRes;
import resources.LayoutIds;
import resources.StyleableAttrs;
import target.SizedBitmapTarget;
import app.crossfade.Transition;

public class OcTitleContentRowView extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;
    private View dividerView;
    /**
     * When true, the content view shows the end icon whenever it is enabled; setContentEnable
     * reads this flag.
     */
    protected boolean endIconEnabled;

    private String hintText;
    /**
     * Last non-empty content; it stays "" until one is set.
     */
    private String contentText = "";

    public OcTitleContentRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcTitleContentRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, LayoutIds.titleContentRowView, this);
        titleView = findViewById(CommonIds.rowTitle);
        contentView = findViewById(CommonIds.rowContent);
        dividerView = findViewById(CommonIds.rowDivider);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.titleContentRow);
        setTitle(typedArray.getString(StyleableAttrs.titleContentRowTitle));
        // The hint is read before setContent so that an empty content attribute can fall back to
        // it.
        this.hintText = typedArray.getString(StyleableAttrs.titleContentRowHint);
        setContent(typedArray.getString(StyleableAttrs.titleContentRowContent));
        if (typedArray.getBoolean(StyleableAttrs.titleContentRowContentBold, false)) {
            contentView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (typedArray.getBoolean(StyleableAttrs.titleContentRowTitleBold, false)) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, typedArray.getDrawable(StyleableAttrs.titleContentRowTitleDrawable), null);
        setTitlePadding(typedArray.getDimensionPixelSize(StyleableAttrs.titleContentRowTitlePadding, 0));

        endIconEnabled = typedArray.getBoolean(StyleableAttrs.titleContentRowEndIcon, false);
        final Drawable drawable = typedArray.getDrawable(StyleableAttrs.titleContentRowContentDrawable);
        // The end icon takes precedence over the attribute drawable; with neither, all content
        // drawables are cleared.
        if (endIconEnabled) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DimenDrawableRes.contentEndIcon, 0);
        } else if (drawable != null) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        dividerView.setVisibility(typedArray.getBoolean(StyleableAttrs.titleContentRowDivider, false) ? VISIBLE : GONE);
        // Runs after the drawables are set, so an enabled attribute of false clears them again
        // through setContentEnable.
        setEnabled(typedArray.getBoolean(StyleableAttrs.titleContentRowEnabled, true));

        // Pixel size applied to both texts; 0 means the attribute is absent, and the layout sizes
        // stay.
        int textSize = typedArray.getDimensionPixelSize(StyleableAttrs.titleContentRowTextSize, 0);
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        typedArray.recycle();
    }

    public void setContent(@StringRes int title) {
        setContent(getContext().getString(title));
    }

    /**
     * Disabling removes every content drawable; enabling brings back only the end icon, so a
     * drawable from the content attribute is not restored.
     */
    public void setContentEnable(boolean enabled) {
        contentView.setEnabled(enabled);
        if(!enabled){
            contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if(endIconEnabled) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DimenDrawableRes.contentEndIcon, 0);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        setContentEnable(enabled);
    }

    /**
     * Stores the hint and shows it in the hint colour even when content is set; contentText is
     * left as it was.
     */
    public void setHint(CharSequence hintText) {
        this.hintText = (String) hintText;
        contentView.setText(hintText);
        setContentTextColor(ContextCompat.getColor(getContext(), ColorRes.textHint));
    }

    public void setLeftContentDrawableWithUrl(String url) {
        ImageRequests.from(getContext()).load(url).asBitmap().into(new SizedBitmapTarget<Bitmap>(100, 100) {
            @Override
            public void onReady(Bitmap loadedBitmap, Transition transition) {
                // The bitmap goes to the title's start and replaces all of its compound drawables,
                // including the end drawable set from attributes.
                titleView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(OcTitleContentRowView.this.getResources(), loadedBitmap), null, null, null);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Both texts switch to the selected or the normal font together.
        Typeface typeface = ResourcesCompat.getFont(getContext(), selected ? FontRes.selectedFont : FontRes.normalFont);
        titleView.setTypeface(typeface);
        contentView.setTypeface(typeface);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setTitleEllipsize(TextUtils.TruncateAt ellipsizeEnd) {
        titleView.setEllipsize(ellipsizeEnd);
    }

    /**
     * Non-empty content is stored and shown with the content colour list; empty content shows the
     * hint if there is one, else blank text. Empty input leaves contentText unchanged, so
     * getContent keeps the earlier value.
     */
    public void setContent(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            this.contentText = content.toString();
            contentView.setText(content);
            contentView.setTextColor(ContextCompat.getColorStateList(getContext(), ColorRes.textContent));
        } else if (!TextUtils.isEmpty(hintText)) {
            contentView.setText(hintText);
            setContentTextColor(ContextCompat.getColor(getContext(), ColorRes.textHint));
        } else {
            contentView.setText("");
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Never returns the hint; see setContent.
     */
    public String getContent() {
        return contentText;
    }

    public View getContentView() {
        return contentView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Left padding only; the other sides become 0.
     */
    public void setTitlePadding(int padding) {
        titleView.setPadding(padding, 0, 0, 0);
    }
}
