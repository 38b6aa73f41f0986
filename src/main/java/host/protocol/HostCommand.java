package host.protocol;

/**
 * Command codes of the host protocol, as the host names them. A reply carries the code of its
 * request plus one; heartbeats and the shutdown command answer under their own code.
 */
public final class HostCommand {
    public static final int MSG_LOGIN_PREPARE_REQUEST = 1;
    public static final int MSG_LOGIN_PREPARE_RESPONSE = 2;
    public static final int MSG_LOGIN_REQUEST = 3;
    public static final int MSG_LOGIN_RESPONSE = 4;
    public static final int MSG_GET_CART_ID_REQUEST = 5;
    public static final int MSG_GET_CART_ID_RESPONSE = 6;
    public static final int MSG_GET_CART_DETAIL_REQUEST = 7;
    public static final int MSG_GET_CART_DETAIL_RESPONSE = 8;
    public static final int MSG_UPDATE_CART_REQUEST = 9;
    public static final int MSG_UPDATE_CART_RESPONSE = 10;
    public static final int MSG_SYNC_ORDER_REQUEST = 11;
    public static final int MSG_SYNC_ORDER_RESPONSE = 12;
    public static final int MSG_CARTS_UPDATED_REQUEST = 13;
    public static final int MSG_CARTS_UPDATED_RESPONSE = 14;
    public static final int MSG_SYNC_CART_REQUEST = 15;
    public static final int MSG_SYNC_CART_RESPONSE = 16;
    public static final int MSG_GET_ORDER_ID_LIST_REQUEST = 17;
    public static final int MSG_GET_ORDER_ID_LIST_RESPONSE = 18;
    public static final int MSG_GET_ORDER_DETAIL_REQUEST = 19;
    public static final int MSG_GET_ORDER_DETAIL_RESPONSE = 20;
    public static final int MSG_UPDATE_ORDER_PACK_REQUEST = 21;
    public static final int MSG_UPDATE_ORDER_PACK_RESPONSE = 22;
    public static final int MSG_CREATE_ORDER_WITH_CART_REQUEST = 23;
    public static final int MSG_CREATE_ORDER_WITH_CART_RESPONSE = 24;
    public static final int MSG_UPDATE_TAX_INVOICE_REQUEST = 25;
    public static final int MSG_UPDATE_TAX_INVOICE_RESPONSE = 26;
    public static final int MSG_GET_CONNECTED_DEVICES_REQUEST = 27;
    public static final int MSG_GET_CONNECTED_DEVICES_RESPONSE = 28;
    public static final int MSG_ANDROID_KITCHEN_PRINT_REQUEST = 29;
    public static final int MSG_ANDROID_KITCHEN_PRINT_RESPONSE = 30;
    public static final int MSG_IOS_KITCHEN_PRINT_REQUEST = 31;
    public static final int MSG_IOS_KITCHEN_PRINT_RESPONSE = 32;
    public static final int MSG_GET_FAILED_PRINT_REQUEST = 33;
    public static final int MSG_GET_FAILED_PRINT_RESPONSE = 34;
    public static final int MSG_RETRY_FAILED_PRINT_REQUEST = 35;
    public static final int MSG_RETRY_FAILED_PRINT_RESPONSE = 36;
    public static final int MSG_DISCARD_FAILED_PRINT_REQUEST = 37;
    public static final int MSG_DISCARD_FAILED_PRINT_RESPONSE = 38;
    public static final int MSG_HEARTBEAT = 100;
    /** Sent by the host's own waiter to shut the host down, and pushed by the host as it shuts down. */
    public static final int MSG_SHUTDOWN_HOST = 101;
    public static final int MSG_BLOCK_SESSION_PUSH = 102;
    /** Carts that the host's sync with the cloud changed, pushed to every waiter. */
    public static final int MSG_CART_SYNC_PUSH = 103;
    public static final int MSG_TABLE_OCCUPY_PUSH = 104;

    private HostCommand() {
    }

    /** The command left out of the debug log: the heartbeat. */
    public static int unloggedCommand() {
        return MSG_HEARTBEAT;
    }
}
