package resources;

import com.ocha.mobile.vn.R;

/**
 * Drawables of the common UI module, under the names its callers use.
 */
public final class DimenDrawableRes {
    public static final int selectedMark = R.drawable.oc_ic_selected_mark;
    public static final int selectionOn = R.drawable.oc_ic_selection_on;
    public static final int selectionOff = R.drawable.oc_ic_selection_off;
    public static final int contentEndIcon = R.drawable.oc_ic_indicator;
}
