package res;

import com.ocha.mobile.vn.R;

/**
 * Drawables of the common UI module, under the names its callers use.
 */
public final class DimenDrawableRes {
    public static final int indicator = R.drawable.oc_ic_indicator;
}
