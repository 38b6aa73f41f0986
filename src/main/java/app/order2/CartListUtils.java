package app.order2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import table.TableInfo;

/**
 * Groups carts by the table they sit on.
 */
public final class CartListUtils {
    private CartListUtils() {
    }

    /**
     * The carts under their table's client id, each list in the given order; a cart without an area
     * table goes under its table number (a shop without areas names its tables by number), one with
     * neither under the empty key. A null list gives an empty map.
     */
    public static HashMap<String, List<Cart>> toCartMap(List<Cart> carts) {
        HashMap<String, List<Cart>> cartMap = new HashMap<>();
        if (carts != null) {
            for (Cart cart : carts) {
                TableInfo table = cart.getTable();
                String key = table != null && table.tableClientId != null ? table.tableClientId
                        : cart.tableNumber > 0 ? String.valueOf(cart.tableNumber) : "";
                List<Cart> tableCarts = cartMap.get(key);
                if (tableCarts == null) {
                    tableCarts = new ArrayList<>();
                    cartMap.put(key, tableCarts);
                }
                tableCarts.add(cart);
            }
        }
        return cartMap;
    }
}
