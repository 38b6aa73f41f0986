package ce;

import com.ocha.mobile.vn.R;

/**
 * Layouts of the common UI module, under the names its callers use.
 */
public final class LayoutIds {
    public static final int oc_quantity_view = R.layout.oc_quantity_view;
}
