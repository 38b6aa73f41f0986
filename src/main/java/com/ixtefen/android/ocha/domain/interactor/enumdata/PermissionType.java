package com.ixtefen.android.ocha.domain.interactor.enumdata;

/**
 * Role permissions; key is the name the permission list of the server uses.
 */
public enum PermissionType {
    ORDER_DELETE_BILL("order_delete_bill"),
    ORDER_REMOVE_ITEM("order_remove_item"),
    OTHERS_PRINT_SUMMARY_REPORT("others_print_summary_report");

    public final String key;

    PermissionType(String key) {
        this.key = key;
    }
}
