package ce;

import com.ocha.mobile.vn.R;

/**
 * String resources of the common UI module, under the short names its callers use.
 */
public final class i_2 {
    public static final int C = R.string.oc_zero_amount;
    public static final int z = R.string.oc_order_number;
}
