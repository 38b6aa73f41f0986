package res;

import com.ocha.mobile.vn.R;

/**
 * View and tag ids of the common UI module, under the names its callers use.
 */
public final class CommonIds {
    public static final int TAG_DATA = R.id.oc_tag_data;
    public static final int TAG_PERSIST_POSITION = R.id.oc_tag_persist_position;
    public static final int itemTag = R.id.oc_tag_item;
    public static final int positionTag = R.id.oc_tag_position;
    public static final int title = R.id.oc_title_edit_row_title;
    public static final int content = R.id.oc_title_edit_row_content;
    public static final int txt_edit_title = R.id.txt_edit_title;
    public static final int number_picker = R.id.number_picker;
    public static final int btn_save_button = R.id.btn_save_button;
    public static final int btn_cancel_button = R.id.btn_cancel_button;
}
