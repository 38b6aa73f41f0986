/*
 * Two lookups that each emit a ShopSettings asynchronously for a long key.
 */
package app.cart5;

import app.net.config.ShopSettings;

import rx.Observable;

public interface CartLookup {
    Observable<ShopSettings> findCartById(long key);
    Observable<ShopSettings> findCartByOrder(long key);
}
