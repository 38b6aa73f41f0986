/*
 * Drives each cart action through applyToStagingCart on a bare StagingCart, passing null for the
 * collaborators these edits don't touch. Only the in-memory changes are checked. The tests cover
 * adding lines, a category discount, toggling a fee, removing lines and loading a line to edit.
 */
package app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import rx.schedulers.Schedulers;

import app.discount.model.Discount;
import app.grid.model.GridState;
import app.item.model.Item;
import app.item.model.ItemPrice;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;

/**
 * The staging cart's edits as the cart actions make them.
 */
public class StagingCartActionsTest {

    /**
     * An item in the given category with one price of 30 at price type 1.
     */
    private static Item item(String categoryId) {
        Item item = new Item();
        item.categoryId = categoryId;
        ItemPrice price = new ItemPrice();
        price.priceType = 1;
        price.price = new BigDecimal("30");
        item.prices = new ArrayList<>(Collections.singletonList(price));
        return item;
    }

    /**
     * Builds a fresh AddItemCartAction for each add, as one tap would, and applies it at once.
     */
    private static void add(StagingCart cart, GridState grid, Item item, String note) {
        AddItemCartAction action = new AddItemCartAction(null, cart, null, grid, null, null);
        action.setItem(item).setNote(note);
        action.applyToStagingCart(cart);
    }

    /**
     * A line uses a cart discount only through an active percentage usage that points at that cart
     * discount's id. A line with no usage list counts as not using it.
     */
    private static boolean usesDiscount(CartItem line, String cartDiscountId) {
        return line.percentageDiscountUsages != null && line.percentageDiscountUsages.stream()
            .anyMatch(u -> u.isActive && u.cartDiscountId.equals(cartDiscountId));
    }

    @Test
    public void anEqualItemRaisesTheLastLineAndAnotherNoteStartsANewOne() {
        StagingCart cart = new StagingCart();
        GridState grid = new GridState();
        Item coffee = item("drinks");
        // The first two plain adds merge into one line of quantity 2. The third add carries a
        // note, so it cannot merge and starts a second line.
        add(cart, grid, coffee, null);
        add(cart, grid, coffee, null);
        add(cart, grid, coffee, "no sugar");

        assertEquals(2, cart.stagingItems.size());
        assertEquals(2, cart.stagingItems.get(0).quantity);
        assertEquals("no sugar", cart.stagingItems.get(1).note);
        // The edits mark the cart dirty.
        assertTrue(cart.dirty);
    }

    @Test
    public void aCartDiscountOfACategoryReachesItsLinesAndTheLinesAddedLater() {
        StagingCart cart = new StagingCart();
        GridState grid = new GridState();
        Discount tenPercent = new Discount();
        tenPercent.type = DiscountType.DISCOUNT_PERCENTAGE.id;
        tenPercent.value = BigDecimal.TEN;
        tenPercent.categoryIds = Collections.singletonList("drinks");
        // The discount is put in the grid's lookup under its client id.
        grid.itemsById.put(tenPercent.clientId, tenPercent);
        add(cart, grid, item("drinks"), null);
        add(cart, grid, item("food"), null);

        DiscountCartAction discountAction = new DiscountCartAction(null, cart, null, null, null);
        discountAction.setDiscount(tenPercent);
        discountAction.applyToStagingCart(cart);
        add(cart, grid, item("drinks"), "iced");

        // Lines refer to the cart's own discount entry, so its id is the one to look for.
        String cartDiscountId = cart.discounts.get(0).clientId;
        assertTrue(usesDiscount(cart.stagingItems.get(0), cartDiscountId));
        assertFalse(usesDiscount(cart.stagingItems.get(1), cartDiscountId));
        // The drinks line added after the discount picks it up as well.
        assertTrue(usesDiscount(cart.stagingItems.get(2), cartDiscountId));

        RemoveDiscountCartAction removeAction = new RemoveDiscountCartAction(null, cart, null, null, null);
        removeAction.setDiscountUsage(cart.discounts.get(0));
        // Removal clears the usage from the lines and leaves the cart with no applied discount.
        removeAction.applyToStagingCart(cart);
        assertFalse(usesDiscount(cart.stagingItems.get(0), cartDiscountId));
        assertTrue(cart.getAppliedDiscounts().isEmpty());
    }

    @Test
    public void togglingASavedSurchargeTakesItOffAndTogglingAgainPutsItBack() {
        StagingCart cart = new StagingCart();
        CartExtraFee fee = new CartExtraFee();
        fee.extraFeeId = "service";
        cart.extraFees.add(fee);
        ExtraFeeToggleTask toggle = new ExtraFeeToggleTask(null, cart, null, null, null);
        toggle.setExtraFee(fee);

        // The same action flips state on each call: the first call hides the saved fee from
        // getExtraFees, and the second call restores it.
        toggle.applyToStagingCart(cart);
        assertTrue(cart.getExtraFees().isEmpty());
        toggle.applyToStagingCart(cart);
        assertEquals(1, cart.getExtraFees().size());
    }

    @Test
    public void aStagingLineIsDroppedAndASavedOneIsDisabledWithItsAction() {
        // Holds one saved line of quantity 2 and one staged line.
        StagingCart cart = new StagingCart();
        CartItem saved = new CartItem();
        saved.quantity = 2;
        cart.items.add(saved);
        CartItem fresh = new CartItem();
        cart.stagingItems = new ArrayList<>(Collections.singletonList(fresh));

        RemoveItemCartAction remove = new RemoveItemCartAction(null, cart, null, null, null);
        remove.setItemToRemove(fresh);
        remove.applyToStagingCart(cart);
        assertTrue(cart.stagingItems.isEmpty());

        // A saved line is not dropped. With a delete action set, applying disables the line, keeps
        // it in items and records the action on the cart.
        CartAction delete = new CartAction();
        delete.objectId = saved.clientId;
        remove.setItemToRemove(saved);
        remove.setStagingDiscount(delete);
        remove.applyToStagingCart(cart);
        assertFalse(cart.items.get(0).enabled);
        assertEquals(1, cart.actions.size());
    }

    @Test
    public void editingALineLoadsTheSavedLineBeforeAStagedOneOfTheSameIdAndNoIdGivesAFreshLine() {
        StagingCart cart = new StagingCart();
        CartItem saved = new CartItem();
        saved.quantity = 4;
        cart.items.add(saved);
        CartItem staged = new CartItem();
        // The staged line shares the saved line's client id.
        staged.clientId = saved.clientId;
        cart.stagingItems = new ArrayList<>(Collections.singletonList(staged));
        LoadCartItemAction load = new LoadCartItemAction(cart, null, null, new GridState(), Runnable::run, Schedulers::immediate);
        load.setItemId(saved.clientId);
        // Compares by identity: the task must return the saved instance itself, not the staged one
        // or a copy.
        assertTrue(load.createTask().toBlocking().first() == saved);

        // With no id the task builds a new line of quantity 1.
        load.setItemId(null);
        CartItem fresh = load.createTask().toBlocking().first();
        assertEquals(1, fresh.quantity);
        assertTrue(fresh != saved);
    }
}
