package resources;

import com.ocha.mobile.vn.R;

/**
 * View ids of the common UI module, under the names its callers use.
 */
public final class CommonIds {
    public static final int sectionTitle = R.id.oc_section_title;
    public static final int rowTitle = R.id.oc_row_title;
    public static final int rowContent = R.id.oc_row_content;
    public static final int rowDivider = R.id.oc_row_divider;
}
