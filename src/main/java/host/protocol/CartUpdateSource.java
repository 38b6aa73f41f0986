package host.protocol;

/**
 * Where carts that the host pushes to its waiters changed: the command each push goes under.
 * Both the host's own sync with the cloud and carts loaded from the cloud reach the waiters as a
 * cart-sync push.
 */
public final class CartUpdateSource {
    private CartUpdateSource() {
    }

    public static int fromSync() {
        return HostCommand.MSG_CART_SYNC_PUSH;
    }

    public static int fromServer() {
        return HostCommand.MSG_CART_SYNC_PUSH;
    }
}
