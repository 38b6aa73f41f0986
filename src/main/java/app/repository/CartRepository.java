/*
 * Declares synchronous cart data access: lookups by tag, id or code, bulk saves and removals, and
 * server loads that pair a Boolean with the cart packs. The nested helper supplies the default
 * version argument for loadCartFromServer.
 */
package app.repository;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;

import tuple.Pair;

import java.util.List;

public interface CartRepository {
  Cart findCartByTag(String tag);

  List<CartInfo> getCartItemsByIds(List<Long> ids);

  Pair<Boolean, List<CartInfo>> getCartState();

  List<Cart> getAllCarts();

  List<CartInfo> saveCartPacks(List<? extends CartInfo> items);

  /** Reloads from the cloud the carts that it reported changed; returns the packs that changed. */
  List<CartInfo> updateCartsFromServer(List<? extends Cart> carts);

  List<CartInfo> removeItems(List<? extends CartInfo> items);

  CartInfo findItemByCode(String code);

  Pair<Boolean, List<CartInfo>> loadCartFromServer(long version);

  final class CartRepositoryDefaults {
    public static Pair callLoadCartFromServer(CartRepository repository, long version, int mask, Object self$) {
      // A non-null self$ marks a super call, which this helper refuses.
      if (self$ != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadCartFromServer");
      } else {
        // Bit 0 of mask marks the version as omitted, so 0 is used: mask 1 with version 42 loads
        // with 0, and mask 0 keeps 42.
        return repository.loadCartFromServer((long)(mask & 1) != 0L ? 0L : version);
      }
    }
  }
}
