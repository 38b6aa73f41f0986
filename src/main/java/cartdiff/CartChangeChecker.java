/*
 * Matches the saved cart's enabled lines to the new cart's lines by clientId and puts each changed
 * line into one list of a CartDiff; it then compares customer count, title and note. A map of the
 * old lines is emptied as the new lines are matched. Whatever is left in the map afterwards was in
 * the saved cart but is missing now. The class keeps no state.
 */
package cartdiff;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import common.Pair;

/**
 * What changed between a saved cart and its new state, for the kitchen: lines added, changed
 * (quantity, weight or note), lowered (removed), dropped (deleted, also when the whole cart is
 * closed) or returned, and the customer count, table and note before and after.
 */
public final class CartChangeChecker {
    private CartChangeChecker() {
    }

    public static CartDiff compare(Cart saved, Cart cart) {
        CartDiff diff = new CartDiff();
        // All five lists are always created, even when both carts are null. The pairs stay null
        // unless a value differs.
        diff.addedItems = new ArrayList<>();
        diff.changedItems = new ArrayList<>();
        diff.removedItems = new ArrayList<>();
        diff.deletedItems = new ArrayList<>();
        diff.returnedItems = new ArrayList<>();
        // Only enabled old lines go into the map. A line that was disabled before and is enabled
        // again therefore counts as added.
        Map<String, CartItem> before = new HashMap<>();
        for (CartItem item : items(saved)) {
            if (item.enabled) {
                before.put(item.clientId, item);
            }
        }
        // A null or disabled new cart sends every line that was enabled before to the deleted
        // list.
        boolean open = cart != null && cart.enabled;
        for (CartItem item : items(cart)) {
            // remove, not get, so the map ends up holding only the lines the new cart lacks.
            CartItem old = before.remove(item.clientId);
            if (!item.enabled || !open) {
                if (old != null) {
                    diff.deletedItems.add(item);
                }
            } else if (old == null) {
                diff.addedItems.add(item);
            } else if (item.returnedQuantity > old.returnedQuantity) {
                diff.returnedItems.add(item);
            } else if (item.quantity < old.quantity) {
                diff.removedItems.add(item);
            } else if (item.quantity != old.quantity || item.weight.compareTo(old.weight) != 0 || !Objects.equals(item.note, old.note)) {
                diff.changedItems.add(item);
            }
        }
        // These are the old objects, with no counterpart in the new cart.
        diff.deletedItems.addAll(before.values());
        // With either cart null, the cart's info is not compared and changed stays false.
        if (saved != null && cart != null) {
            if (saved.customerCount != cart.customerCount) {
                diff.countPair = new Pair<>(saved.customerCount, cart.customerCount);
            }
            String oldTitle = title(saved);
            String newTitle = title(cart);
            if (!Objects.equals(oldTitle, newTitle)) {
                diff.titlePair = new Pair<>(oldTitle, newTitle);
                // changedInfo shares this pair, so hasChanges also sees a title change through it.
                diff.changedInfo = diff.titlePair;
            }
            if (!Objects.equals(saved.note, cart.note)) {
                diff.notePair = new Pair<>(saved.note, cart.note);
            }
            diff.changed = diff.titlePair != null || diff.countPair != null || diff.notePair != null;
        }
        return diff;
    }

    public static CartDiff diff(Cart saved, Cart cart) {
        return compare(saved, cart);
    }

    private static List<CartItem> items(Cart cart) {
        // A null cart or list reads as empty. compare(null, openCart) therefore reports every
        // enabled line as added.
        return cart == null || cart.items == null ? new ArrayList<CartItem>() : cart.items;
    }

    private static String title(Cart cart) {
        // The linked table's name comes first, then a nonzero table number, then the cart's name.
        // For example, tableNumber 5 with no linked table gives "5".
        return cart.hasTable() ? cart.getTable().tableName : cart.tableNumber != 0 ? String.valueOf(cart.tableNumber) : cart.name;
    }
}
