package resources;

import com.ocha.mobile.vn.R;

/**
 * The member picker's view ids, under the names it looks them up by.
 */
public final class MemberViewIds {
    public static final int rvMembers = R.id.oc_member_list;
    public static final int llEmptySearchContainer = R.id.oc_member_empty_search_container;
    public static final int ivMenuClear = R.id.oc_member_search_clear;
    public static final int etMemberSearch = R.id.oc_member_search;
    public static final int llLoadingContainer = R.id.oc_member_loading_container;
}
