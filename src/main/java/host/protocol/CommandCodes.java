/*
 * Maps the waiter's names for host messages onto HostCommand codes. The instance methods, reached
 * through the shared commands object, give the code a waiter sends or gets as a push. The static
 * ones give the code of the reply it waits for, which by HostCommand's rule is the request's code
 * plus one, so login() is 3 and loginCommand() is 4. The class holds no state, so it needs no
 * setup before use.
 */
package host.protocol;

/**
 * The host protocol's command codes under the names the waiter side uses: commands.x() for what
 * the waiter sends or receives as a push, xCommand() for the reply it waits for.
 */
public final class CommandCodes {
    /**
     * The one instance; the private constructor keeps callers on this object for the instance
     * methods.
     */
    public static final CommandCodes commands = new CommandCodes();

    private CommandCodes() {
    }

    public int accountInfo() {
        return HostCommand.MSG_LOGIN_PREPARE_REQUEST;
    }

    public int login() {
        return HostCommand.MSG_LOGIN_REQUEST;
    }

    public int sync() {
        return HostCommand.MSG_GET_CART_ID_REQUEST;
    }

    public int cartDetails() {
        return HostCommand.MSG_GET_CART_DETAIL_REQUEST;
    }

    public int cartUpdate() {
        return HostCommand.MSG_UPDATE_CART_REQUEST;
    }

    public int cartIds() {
        return HostCommand.MSG_SYNC_ORDER_REQUEST;
    }

    public int cartSnapshot() {
        return HostCommand.MSG_CARTS_UPDATED_REQUEST;
    }

    public int orderIds() {
        return HostCommand.MSG_SYNC_CART_REQUEST;
    }

    public int orderQuery() {
        return HostCommand.MSG_GET_ORDER_ID_LIST_REQUEST;
    }

    public int orderDetail() {
        return HostCommand.MSG_GET_ORDER_DETAIL_REQUEST;
    }

    public int orderUpdate() {
        return HostCommand.MSG_UPDATE_ORDER_PACK_REQUEST;
    }

    public int createOrder() {
        return HostCommand.MSG_CREATE_ORDER_WITH_CART_REQUEST;
    }

    public int kitchenCart() {
        return HostCommand.MSG_ANDROID_KITCHEN_PRINT_REQUEST;
    }

    public int heartbeat() {
        return HostCommand.MSG_HEARTBEAT;
    }

    /**
     * The waiter's logout goes out as the shutdown command, the same code the host pushes as it
     * shuts down.
     */
    public int logout() {
        return HostCommand.MSG_SHUTDOWN_HOST;
    }

    public int blockingSession() {
        return HostCommand.MSG_BLOCK_SESSION_PUSH;
    }

    /**
     * A push, not a request: the host sends it unasked when its cloud sync changed carts, so no
     * reply code pairs with it.
     */
    public int cartSyncDone() {
        return HostCommand.MSG_CART_SYNC_PUSH;
    }

    /**
     * Table occupy is push-only too, with no reply method here.
     */
    public int tableOccupy() {
        return HostCommand.MSG_TABLE_OCCUPY_PUSH;
    }

    public static int prepareLoginCommand() {
        return HostCommand.MSG_LOGIN_PREPARE_RESPONSE;
    }

    public static int loginCommand() {
        return HostCommand.MSG_LOGIN_RESPONSE;
    }

    public static int cartIdsCommand() {
        return HostCommand.MSG_GET_CART_ID_RESPONSE;
    }

    public static int cartDetailsCommand() {
        return HostCommand.MSG_GET_CART_DETAIL_RESPONSE;
    }

    public static int updateCartCommand() {
        return HostCommand.MSG_UPDATE_CART_RESPONSE;
    }

    public static int orderSyncCommand() {
        return HostCommand.MSG_SYNC_ORDER_RESPONSE;
    }

    public static int cartUpdatedCommand() {
        return HostCommand.MSG_CARTS_UPDATED_RESPONSE;
    }

    public static int cartSyncCommand() {
        return HostCommand.MSG_SYNC_CART_RESPONSE;
    }

    public static int orderIdsCommand() {
        return HostCommand.MSG_GET_ORDER_ID_LIST_RESPONSE;
    }

    public static int orderDetailCommand() {
        return HostCommand.MSG_GET_ORDER_DETAIL_RESPONSE;
    }

    public static int updateOrdersCommand() {
        return HostCommand.MSG_UPDATE_ORDER_PACK_RESPONSE;
    }

    public static int printCommand() {
        return HostCommand.MSG_ANDROID_KITCHEN_PRINT_RESPONSE;
    }

    /**
     * Heartbeats answer under their own code, so this equals heartbeat().
     */
    public static int heartbeatCommand() {
        return HostCommand.MSG_HEARTBEAT;
    }

    public static int requestCartIdsCommand() {
        return HostCommand.MSG_SHUTDOWN_HOST;
    }
}
