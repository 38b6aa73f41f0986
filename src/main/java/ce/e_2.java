package ce;

import com.ocha.mobile.vn.R;

/**
 * Grid tile icons of the common UI module, under the short names its callers use.
 */
public final class e_2 {
    public static final int h = R.drawable.oc_ic_tile_1;
    public static final int f = R.drawable.oc_ic_tile_2;
    public static final int m = R.drawable.oc_ic_tile_3;
    public static final int i = R.drawable.oc_ic_tile_4;
    public static final int g = R.drawable.oc_ic_tile_5;
    public static final int j = R.drawable.oc_ic_tile_6;
    public static final int k = R.drawable.oc_ic_tile_7;
    public static final int d = R.drawable.oc_ic_tile_8;
    public static final int e = R.drawable.oc_ic_tile_9;
    public static final int l = R.drawable.oc_ic_tile_10;
}
