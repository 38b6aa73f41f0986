/*
 * Re-exports three styleable arrays from the app's generated R class: OcSectionView,
 * OcTitleContentRowView and OcSelectionTextView. Each array is followed by its own attribute
 * indexes, so widget code reads its attributes through these names.
 */
package resources;

import com.ocha.mobile.vn.R;

/**
 * Styleable attributes of the common UI widgets, under the names their callers use.
 */
public final class StyleableAttrs {
    /**
     * The indexes after an array apply only to a TypedArray obtained with that array, and using
     * them with another array reads the wrong attribute.
     */
    public static final int[] sectionView = R.styleable.OcSectionView;
    public static final int sectionViewTitle = R.styleable.OcSectionView_android_title;
    public static final int sectionViewAllCaps = R.styleable.OcSectionView_android_textAllCaps;
    public static final int sectionViewTextSize = R.styleable.OcSectionView_android_textSize;
    public static final int[] titleContentRow = R.styleable.OcTitleContentRowView;
    public static final int titleContentRowTitle = R.styleable.OcTitleContentRowView_android_title;
    public static final int titleContentRowHint = R.styleable.OcTitleContentRowView_android_hint;
    public static final int titleContentRowContent = R.styleable.OcTitleContentRowView_ocContent;
    public static final int titleContentRowContentBold = R.styleable.OcTitleContentRowView_ocContentBold;
    /**
     * This title flag maps to ocBold, while the content flag above maps to ocContentBold.
     */
    public static final int titleContentRowTitleBold = R.styleable.OcTitleContentRowView_ocBold;
    public static final int titleContentRowTitleDrawable = R.styleable.OcTitleContentRowView_ocTitleDrawable;
    public static final int titleContentRowTitlePadding = R.styleable.OcTitleContentRowView_ocTitlePadding;
    /**
     * The Java name differs from the attribute it reads, which is ocShowIndicator.
     */
    public static final int titleContentRowEndIcon = R.styleable.OcTitleContentRowView_ocShowIndicator;
    public static final int titleContentRowContentDrawable = R.styleable.OcTitleContentRowView_ocContentDrawable;
    public static final int titleContentRowDivider = R.styleable.OcTitleContentRowView_ocDivider;
    public static final int titleContentRowEnabled = R.styleable.OcTitleContentRowView_android_enabled;
    public static final int titleContentRowTextSize = R.styleable.OcTitleContentRowView_android_textSize;
    public static final int[] selectionTextView = R.styleable.OcSelectionTextView;
    public static final int selectionTextViewStartSelection = R.styleable.OcSelectionTextView_ocStartSelection;
}
