/*
 * Checks CartChangeChecker.compare on a saved bill against a closed copy and an edited copy,
 * reading the resulting CartDiff's lists and isChanged.
 */
package cartdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;

import org.junit.Test;

/** What the kitchen is told when a saved bill changes: lines added, lowered, or dropped with the bill. */
public class CartChangeCheckerTest {

    /**
     * An enabled line with the given client id and quantity.
     */
    private static CartItem line(String id, int quantity) {
        CartItem item = new CartItem();
        item.clientId = id;
        item.enabled = true;
        item.quantity = quantity;
        return item;
    }

    @Test
    public void aClosedBillDropsItsLinesWhichPrintOnlyOnceTheBillWasPrinted() {
        Cart saved = new Cart();
        saved.enabled = true;
        saved.items.add(line("a", 2));
        saved.items.add(line("b", 1));
        // The closed bill is a copy of the saved one with only enabled cleared.
        Cart closed = new Cart(saved);
        closed.enabled = false;

        CartDiff diff = CartChangeChecker.compare(saved, closed);
        // Both lines land in deletedItems, which count as a change only when isChanged is given
        // true.
        assertEquals(2, diff.deletedItems.size());
        assertFalse(diff.isChanged(false));
        assertTrue(diff.isChanged(true));

        Cart edited = new Cart(saved);
        // Lowering a from 2 to 1 puts a in removedItems, and the new line c goes to addedItems.
        edited.items.get(0).quantity = 1;
        edited.items.add(line("c", 1));
        diff = CartChangeChecker.compare(saved, edited);
        assertEquals("a", diff.removedItems.get(0).clientId);
        assertEquals("c", diff.addedItems.get(0).clientId);
        assertTrue(diff.isChanged(false));
    }
}
