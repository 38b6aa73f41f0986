package resources;

import com.ocha.mobile.vn.R;

/**
 * Colours of the common UI module, under the names its callers use.
 */
public final class ColorRes {
    public static final int textNormal = R.color.oc_text_normal;
    public static final int textSelected = R.color.oc_text_selected;
    public static final int textHint = R.color.oc_text_hint;
    public static final int textContent = R.color.oc_text_content;
}
