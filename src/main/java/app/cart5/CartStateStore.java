/*
 * Reactive store for one active ShopSettings, with observable dirty and sync flags and a clear
 * operation.
 */
package app.cart5;

import app.net.config.ShopSettings;

import rx.Observable;

public interface CartStateStore {
    Observable<ShopSettings> loadActiveCart();

    /**
     * By default this only delegates to loadActiveCart, so an implementation needs to supply just
     * that method.
     */
    default Observable<ShopSettings> loadSettings() {
        return loadActiveCart();
    }

    void clear();

    Observable<ShopSettings> observeActiveCart();

    void updateCartFlag(ShopSettings active, boolean dirty);

    Observable<Boolean> observeDirty();
    Observable<Boolean> observeSyncState();
}
