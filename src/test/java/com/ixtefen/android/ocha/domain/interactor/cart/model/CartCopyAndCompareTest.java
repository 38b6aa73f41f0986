/*
 * Covers three ways that Cart values are copied or compared. The copy constructor must copy deeply
 * enough that edits to items, discount usages, discounts and tables leave the source alone.
 * copyWithItems must build a new cart whose moved lines, discounts and table all point at the new
 * cart's ids. The signatures of a StagingCart loaded from a saved cart must change only on real
 * edits. Each test starts from savedCart(), a saved cart with one discount, two lines and one
 * table.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;

import table.TableInfo;

public class CartCopyAndCompareTest {

    /**
     * Builds a line with only an id, a quantity and a price; every other field keeps its default.
     */
    private static CartItem line(String itemId, int quantity, String price) {
        CartItem item = new CartItem();
        item.itemId = itemId;
        item.quantity = quantity;
        item.cartItemPrice = new CartItemPrice();
        item.cartItemPrice.price = new BigDecimal(price);
        return item;
    }

    /**
     * One discount with a value of 10 is linked to the first line by a percentage usage, and one
     * table with client id t1 is attached, so each nested part that a copy must handle is present.
     */
    private static Cart savedCart() {
        Cart cart = new Cart();
        cart.setStatus(Cart.STATUS_SAVED);
        CartDiscount discount = new CartDiscount();
        discount.discountId = "d";
        discount.value = BigDecimal.TEN;
        cart.discounts.add(discount);
        CartItem first = line("a", 2, "50");
        first.percentageDiscountUsages = new java.util.ArrayList<>();
        // The usage refers to the discount by the discount's clientId, and this link is what a
        // split has to re-point.
        first.percentageDiscountUsages.add(new DiscountUsage(discount.clientId));
        cart.items.add(first);
        cart.items.add(line("b", 1, "20"));
        TableInfo table = new TableInfo();
        table.tableClientId = "t1";
        cart.tables = new java.util.ArrayList<>();
        cart.tables.add(table);
        return cart;
    }

    @Test
    public void aCopySharesNothingThatAnEditChanges() {
        Cart saved = savedCart();
        Cart copy = new Cart(saved);
        // One edit is made at each nested level of the copy: a line, a usage on that line, a
        // discount and a table.
        copy.items.get(0).quantity = 9;
        copy.items.get(0).percentageDiscountUsages.get(0).isActive = false;
        copy.discounts.get(0).enabled = false;
        copy.tables.get(0).enabled = false;

        // Each value in the source is still its original, so none of these objects is shared with
        // the copy.
        assertEquals(2, saved.items.get(0).quantity);
        assertTrue(saved.items.get(0).percentageDiscountUsages.get(0).isActive);
        assertTrue(saved.discounts.get(0).enabled);
        assertTrue(saved.tables.get(0).enabled);
    }

    @Test
    public void movedLinesTakeCopiesOfTheirDiscountsToTheNewCart() {
        Cart origin = savedCart();
        // copyOf gives the moved line a new clientId, as checked below.
        CartItem moved = CartItem.copyOf(origin.items.get(0));
        Cart split = Cart.copyWithItems(origin, Collections.singletonList(moved));

        assertNotEquals(origin.clientId, split.clientId);
        assertNotEquals(origin.items.get(0).clientId, moved.clientId);
        // The moved line's cartCid is set to the id of the split cart.
        assertEquals(split.clientId, moved.cartCid);
        assertEquals(1, split.discounts.size());
        // The usage on the moved line now names the split cart's own copy of the discount.
        assertEquals(split.discounts.get(0).clientId, moved.percentageDiscountUsages.get(0).cartDiscountId);
        // The link in the origin cart still names the origin's discount.
        assertEquals(origin.discounts.get(0).clientId, origin.items.get(0).percentageDiscountUsages.get(0).cartDiscountId);
        assertEquals("t1", split.getTable().tableClientId);
        // The table keeps its client id, but its cartCid is re-pointed to the split cart.
        assertEquals(split.clientId, split.getTable().cartCid);
    }

    @Test
    public void aStagingCartDiffersFromItsSavedCopyOnlyByItsEdits() {
        Cart saved = savedCart();
        StagingCart staging = new StagingCart();
        staging.loadCart(saved);
        // Reversing the item order leaves both signatures equal, so neither signature depends on
        // the order of the lines.
        Collections.reverse(staging.items);
        assertEquals(saved.getSignature(), staging.getSignature());
        assertEquals(saved.revertableSignature, staging.revertableSignature);

        // A new note changes getSignature but leaves revertableSignature as it was.
        staging.newNote = "no ice";
        assertNotEquals(saved.getSignature(), staging.getSignature());
        assertEquals(saved.revertableSignature, staging.revertableSignature);

        staging.newNote = null;
        // Staging a new line changes both signatures, and the cart is still unconfirmed.
        staging.stagingItems = Collections.singletonList(line("c", 1, "5"));
        assertNotEquals(saved.getSignature(), staging.getSignature());
        assertNotEquals(saved.revertableSignature, staging.revertableSignature);
        assertFalse(staging.isConfirmed());
    }
}
