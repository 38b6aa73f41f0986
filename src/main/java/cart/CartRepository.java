package cart;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import base.Repository;

import printing.PrintJob;

import rx.Observable;

import common.Pair;

/**
 * Storage for Cart entities keyed by String. Most calls return an Observable, while
 * applyPromotions and deleteCart complete as plain calls.
 */
public interface CartRepository extends Repository<Cart, String> {
    /** The stored cart with this client id; null when there is none. */
    Observable<Cart> getCart(String clientId);

    default Observable<Cart> loadByKey(String clientId) {
        return getCart(clientId);
    }

    default Observable<List<Cart>> loadAll() {
        return getAll();
    }

    default Observable<Cart> getById(String clientId) {
        return getCart(clientId);
    }

    Observable<Boolean> checkCarts(List<Cart> carts);

    Observable<Cart> saveCart(Cart cart);

    Observable<List<Cart>> getCartsByOrderId(long orderId);

    Observable<List<Cart>> deleteCarts(List<Cart> carts);

    /** The server ids of the shop's open carts and the client ids that match them. */
    Observable<Pair<List<Long>, List<String>>> getCartIds();

    Observable<List<Cart>> processCarts(List<Cart> carts);

    /**
     * Returns the cart list directly rather than through an Observable.
     */
    List<Cart> applyPromotions(List<Cart> carts, List<PrintJob> promotions);

    Observable<List<Cart>> getCarts();

    Observable<Boolean> hasCarts();

    Observable<List<Cart>> removeCarts(List<Cart> carts);

    /** The stored carts, then the carts of each reload. */
    Observable<List<Cart>> getActiveCarts();

    /** The shop's open carts loaded from the server into the store. */
    Observable<List<Cart>> getAllCarts();

    Observable<Boolean> isPromotionValid(List<PrintJob> promotions);

    Observable<List<Cart>> refreshCarts(List<Cart> carts);

    Observable<List<Cart>> getCartsByIds(List<Long> cartIds);

    Observable<List<Cart>> getCartsByUuids(List<String> uuids);

    void deleteCart(String uuid);
}
