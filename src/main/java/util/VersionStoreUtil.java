package util;

/**
 * Keys of the versions that the host keeps in its database's version table.
 */
public final class VersionStoreUtil {
    /** The cloud's cart version that the host's carts are synced to. */
    public static final String CART = "host_cart_version";

    private VersionStoreUtil() {
    }
}
