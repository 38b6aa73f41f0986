package ce;

import com.ocha.mobile.vn.R;

/**
 * Array resources of the common UI module, under the short names its callers use.
 */
public final class b_2 {
    public static final int a = R.array.oc_tile_colors;
}
