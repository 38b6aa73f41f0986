package com.ixtefen.android.ocha.framework.service.host.helper;

/**
 * Tasks of the host's server sync thread; value is the message code that queues and cancels them.
 */
public enum TaskType {
    CLOSE_SYNC_MANAGER(0x00001),
    SYNC_CART(0x00002),
    LOAD_CART_FROM_SERVER(0x00003),
    SYNC_ORDER(0x00004),
    BROADCAST_CART_UPDATED_FROM_SERVER(0x00005);

    public final int value;

    TaskType(int value) {
        this.value = value;
    }
}
