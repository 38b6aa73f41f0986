package ce;

import com.ocha.mobile.vn.R;

/**
 * Dimensions of the common UI module, under the names its callers use.
 */
public final class Dimens {
    public static final int quantity_view_min_height = R.dimen.quantity_view_min_height;
    public static final int quantity_view_padding = R.dimen.quantity_view_padding;
}
