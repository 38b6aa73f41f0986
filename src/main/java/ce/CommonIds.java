package ce;

import com.ocha.mobile.vn.R;

/**
 * View ids of the common UI module, under the names its callers use.
 */
public final class CommonIds {
    public static final int btn_reduce = R.id.btn_reduce;
    public static final int btn_add = R.id.btn_add;
    public static final int et_quantity = R.id.et_quantity;
    public static final int tv_title = R.id.tv_title;
}
