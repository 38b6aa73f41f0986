package resources;

import com.ocha.mobile.vn.R;

/**
 * Fonts of the common UI module, under the names its callers use.
 */
public final class FontRes {
    public static final int normalFont = R.font.roboto_regular;
    public static final int selectedFont = R.font.roboto_medium;
}
