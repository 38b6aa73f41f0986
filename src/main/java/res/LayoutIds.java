package res;

import com.ocha.mobile.vn.R;

/**
 * Layouts of the common UI module, under the names its callers use.
 */
public final class LayoutIds {
    public static final int titleEditRow = R.layout.oc_title_edit_row;
    public static final int bottom_picker_fragment = R.layout.bottom_picker_fragment;
    public static final int titlePriceEditRow = R.layout.oc_title_price_edit_row;
}
