package ce;

import com.ocha.mobile.vn.R;

/**
 * String resources of the common UI module, under the short names its callers use.
 */
public final class i_2 {
    public static final int C = R.string.oc_zero_amount;
    public static final int z = R.string.oc_order_number;
    public static final int o = R.string.oc_error_4609;
    public static final int m = R.string.oc_error_4868;
    public static final int h = R.string.oc_error_4865;
    public static final int k = R.string.oc_error_4610;
    public static final int g = R.string.oc_error_4611;
    public static final int w = R.string.oc_error_4866;
    public static final int b = R.string.oc_error_101;
    public static final int n = R.string.oc_error_111;
    public static final int a = R.string.oc_error_117;
    public static final int q = R.string.oc_error_118;
    public static final int l = R.string.oc_error_minus_1;
    public static final int i = R.string.oc_error_110;
    public static final int j = R.string.oc_error_109;
    public static final int v = R.string.oc_error_4;
    public static final int u = R.string.oc_error_5;
    public static final int x = R.string.oc_error_1;
    public static final int s = R.string.oc_error_minus_2;
    public static final int y = R.string.oc_error_1001;
    public static final int p = R.string.oc_error_6;
    public static final int F = R.string.oc_error_210;
    public static final int A = R.string.oc_error_211;
    public static final int f = R.string.oc_error_host_minus_2;
    public static final int e = R.string.oc_error_1002;
    public static final int B = R.string.oc_error_140;
    public static final int t = R.string.oc_error_9000;
    public static final int r = R.string.oc_error_9001;
    public static final int c = R.string.oc_error_9002;
    public static final int d = R.string.oc_error_9003;
}
