package resources;

import com.ocha.mobile.vn.R;

/**
 * Layouts of the common UI module, under the names its callers use.
 */
public final class LayoutIds {
    public static final int sectionView = R.layout.oc_section_view;
    public static final int titleContentRowView = R.layout.oc_title_content_row_view;
}
