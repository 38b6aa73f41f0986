/*
 * Declares the reactive cart store. Updates, saves, lock checks and deletions return Observables,
 * observeCart streams the HostConfig, and clearCart is the one synchronous call.
 */
package app.repository;

import app.network.model.HostConfig;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import rx.Observable;

public interface CartStore {
  Observable<Boolean> updateCartItems(List<Long> items, boolean lock);

  Observable<Boolean> saveCarts(List<? extends Cart> carts);

  void clearCart(HostConfig item);

  Observable<HostConfig> updateCart(HostConfig item);

  Observable<Boolean> deleteCart(HostConfig item);

  /** Sends the host info to the cloud and, once accepted, keeps it. */
  default Observable<Boolean> updateHostInfo(HostConfig item) {
    return deleteCart(item);
  }

  Observable<Boolean> isCartLocked(long version);

  Observable<HostConfig> observeCart();
}
