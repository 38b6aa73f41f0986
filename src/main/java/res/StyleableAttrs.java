/*
 * Re-exports the OcTitleEditRowView styleable array and its attribute indexes from the app's
 * generated R class. Code that reads the row's attributes uses these names instead of that R.
 */
package res;

import com.ocha.mobile.vn.R;

/**
 * Styleable attributes of OcTitleEditRowView, under the names its callers use.
 */
public final class StyleableAttrs {
    /**
     * This is the array to pass to obtainStyledAttributes, and each index below is a position only
     * in the TypedArray that call returns.
     */
    public static final int[] titleEditRow = R.styleable.OcTitleEditRowView;
    /**
     * Attributes from the android namespace sit in the same array as the custom oc ones.
     */
    public static final int titleEditRowTitle = R.styleable.OcTitleEditRowView_android_title;
    public static final int titleEditRowContent = R.styleable.OcTitleEditRowView_ocContent;
    public static final int titleEditRowHint = R.styleable.OcTitleEditRowView_android_hint;
    public static final int titleEditRowBold = R.styleable.OcTitleEditRowView_ocBold;
    public static final int titleEditRowInputType = R.styleable.OcTitleEditRowView_android_inputType;
    public static final int titleEditRowImeOptions = R.styleable.OcTitleEditRowView_android_imeOptions;
    public static final int titleEditRowMaxLength = R.styleable.OcTitleEditRowView_android_maxLength;
    public static final int titleEditRowTitleDrawable = R.styleable.OcTitleEditRowView_ocTitleDrawable;
    public static final int titleEditRowTitlePadding = R.styleable.OcTitleEditRowView_ocTitlePadding;
    public static final int titleEditRowShowIndicator = R.styleable.OcTitleEditRowView_ocShowIndicator;
    public static final int titleEditRowEditable = R.styleable.OcTitleEditRowView_android_editable;
    public static final int titleEditRowEnabled = R.styleable.OcTitleEditRowView_android_enabled;
    public static final int titleEditRowTextSize = R.styleable.OcTitleEditRowView_android_textSize;
}
