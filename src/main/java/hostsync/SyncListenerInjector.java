/*
 * Each method assigns one public field of SyncListener directly, with no checks, so a null
 * argument is stored as is and a later call replaces the earlier value.
 */
package hostsync;

import cache.GCache;
import app.login2.AutoLoginTask;
import app.order.repository.OrderRemoteSource;
import app.tcp.host.SyncListener;
import cart.datastore.CartRequest;

/**
 * Sets what the host graph provides on the host's TCP server.
 */
public final class SyncListenerInjector {
    private SyncListenerInjector() {
    }

    public static void injectLoginTask(SyncListener instance, AutoLoginTask loginTask) {
        instance.loginTask = loginTask;
    }

    public static void injectCartRequest(SyncListener instance, CartRequest cartRequest) {
        instance.cartRequest = cartRequest;
    }

    /**
     * Fills the listener's orderRemoteSource field with the given source.
     */
    public static void injectNotification(SyncListener instance, OrderRemoteSource orderRemoteSource) {
        instance.orderRemoteSource = orderRemoteSource;
    }

    public static void injectStorage(SyncListener instance, GCache storage) {
        instance.storage = storage;
    }
}
