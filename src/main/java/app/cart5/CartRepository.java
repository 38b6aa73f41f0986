/*
 * Observes, loads and saves a FlagPair, and saving emits a Boolean result.
 */
package app.cart5;

import app.net.config.FlagPair;

import rx.Observable;

public interface CartRepository {
    Observable<FlagPair> observeCart();

    Observable<Boolean> saveCart(FlagPair data);

    Observable<FlagPair> loadCart();
}
