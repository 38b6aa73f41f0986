package resources;

import com.ocha.mobile.vn.R;

/**
 * Styleable attributes of the common UI widgets, under the names their callers use.
 */
public final class StyleableAttrs {
    public static final int[] sectionView = R.styleable.OcSectionView;
    public static final int sectionViewTitle = R.styleable.OcSectionView_android_title;
    public static final int sectionViewAllCaps = R.styleable.OcSectionView_android_textAllCaps;
    public static final int sectionViewTextSize = R.styleable.OcSectionView_android_textSize;
    public static final int[] selectionTextView = R.styleable.OcSelectionTextView;
    public static final int selectionTextViewStartSelection = R.styleable.OcSelectionTextView_ocStartSelection;
}
