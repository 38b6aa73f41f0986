/*
 * Adds an item to the staging cart. If the new item would be identical to the last staging item,
 * that item's quantity is raised; otherwise a new cart item is appended and discounts are applied
 * to it. The setters configure the action, each returning this for chaining, and
 * applyToStagingCart then reads those fields to change the cart. matchesItem decides whether to
 * merge, using isSameAsLast for discounts and matchesModifiers for options. A new item gets the
 * discounts that were given, or the category discounts found through the grid when none were
 * given.
 */
package app.cart;

import cartutil.CartDiscountUtil;
import app.item.model.Item;
import app.item.model.ItemPrice;
import com.ixtefen.android.ocha.domain.exception.ItemPriceNullException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import app.discount.model.Discount;
import app.event.EventBus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.grid.model.GridState;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import rx.Observable;
import tax.CartStore;
import app.order2.StringUtils;

public class AddItemCartAction extends StagingCartTask {

    /**
     * Defaults to 1; on a merge this amount is added to the existing line's quantity.
     */
    private int quantity = 1;
    /**
     * Defaults to one; a new item stores it as both weight and originalWeight.
     */
    private BigDecimal weight = BigDecimal.ONE;
    private Item item;
    private String note;
    private ItemPrice itemPrice;
    /**
     * Options for the new item, compared against the staging item's modifierOptionList when
     * deciding whether to merge.
     */
    public List<CartModifier> modifiers;
    /**
     * Explicit discounts for the item; when null or empty, category discounts are applied instead.
     */
    private List<Discount> discounts;
    /**
     * Its itemsById values are the source for category discount lookups.
     */
    private final GridState grid;


    public AddItemCartAction(EventBus eventBus, StagingCart stagingCart, CartStore cartStore, GridState grid, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, stagingCart, cartStore, backgroundExecutor, schedulerProvider);
        this.grid = grid;
    }

    /**
     * Uses the chosen price, or the item's only price when none was chosen; an item with several
     * prices and no chosen price throws ItemPriceNullException.
     */
    private CartItem buildItem(Item item, String note, ItemPrice itemPrice, int quantity, BigDecimal weight, List<CartModifier> modifiers) {
        CartItem cartItem = null;
        if (itemPrice != null) {
            cartItem = new CartItem(item, note, itemPrice, modifiers);

        } else {
            if (item.prices.size() == 1) {
                cartItem = new CartItem(item, note, item.prices.get(0), modifiers);

            } else {
                throw new ItemPriceNullException("item amount is null");
            }

        }


        // The price name is blanked unless the item has several prices.
        if (item != null && !item.hasMultiplePrices()) {
            cartItem.cartItemPrice.name = "";
        }

        cartItem.item = item;
        cartItem.quantity = quantity;
        cartItem.weight = weight;
        // originalWeight is what RemoveItemCartAction restores weight to when it disables a
        // committed item.
        cartItem.originalWeight = weight;

        return cartItem;
    }

    // Compares the active discounts of the staging item with those the new item would get.
    private boolean isSameAsLast(CartItem stagingItem) {
        // When neither side has any discounts they match at once; otherwise the cart's discounts
        // are needed to resolve usage ids, so a cart with no discounts never matches.
        if ((stagingItem.percentageDiscountUsages == null || stagingItem.percentageDiscountUsages.isEmpty())
                && (discounts == null || discounts.isEmpty())) {
            return true;
        }
        // Maps cart discount client ids to cart discounts, so that usage ids can be turned into
        // discount ids.
        Map<String, CartDiscount> map = new HashMap<>();
        if (cart.discounts != null) {
            for (CartDiscount cd : cart.discounts) {
                map.put(cd.clientId, cd);
            }
        } else {
            return false;
        }

        Set<String> stagingDiscountIds = new HashSet<>();


        for (DiscountUsage usage : stagingItem.percentageDiscountUsages) {
            // Only usages that are both enabled and active count toward the staging item's set.
            if (usage.enabled && usage.isActive) {
                stagingDiscountIds.add(map.get(usage.cartDiscountId).discountId);
            }
        }

        // The new item's expected set holds its explicit discounts plus the enabled, active
        // cart-level percentage usages whose discount belongs to the item's category.
        Set<String> discountIds = new HashSet<>();
        if (discounts != null) {
            for (Discount discount : discounts) {
                discountIds.add(discount.clientId);
            }
        }

        if (cart.percentDiscountUsageList != null) {
            // An item-less entry uses an empty category id.
            Set<String> categoryDiscountIds = CartDiscountUtil.getCategoryDiscountIds(item != null ? item.categoryId : "", grid.itemsById.values());
            for (DiscountUsage usage : cart.percentDiscountUsageList) {
                CartDiscount cartDiscount = map.get(usage.cartDiscountId);
                if (categoryDiscountIds.contains(cartDiscount.discountId)
                        && usage.enabled && usage.isActive) {
                    discountIds.add(cartDiscount.discountId);
                }

            }


        }


        // For example, staging usages that resolve to {D1} match a new item with discount D1 and
        // no category discounts, but not one that also falls under the active category discount
        // D2.
        return stagingDiscountIds.equals(discountIds);
    }

    // Whether the new item can be merged into the given staging item.
    private boolean matchesItem(CartItem stagingItem, Item item, List<CartModifier> cartModifiers) {
        if (stagingItem == null) {
            return false;
        }

        // Notes are compatible only when both are empty or both are equal, so "no ice" against an
        // empty note does not merge; when a price was chosen, its amount must also match.
        if (item == null) {
            return stagingItem.item == null && (StringUtils.isEmpty(stagingItem.note) || stagingItem.note.equals(note)) && (StringUtils.isEmpty(note) || note.equals(stagingItem.note))
                    && (itemPrice == null || itemPrice.price.compareTo(stagingItem.cartItemPrice.price) == 0);
        } else {
            // Ids must be equal, the item must not be sold by weight, and the price id and amount
            // must equal the chosen price or, when none was chosen, the item's first price.
            // compareTo makes 10.0 and 10.00 equal. Discounts and modifiers must agree as well.
            return item.clientId.equals(stagingItem.itemId) && !item.isWeightItem() && (StringUtils.isEmpty(stagingItem.note) || stagingItem.note.equals(note)) && (StringUtils.isEmpty(note) || note.equals(stagingItem.note))
                    && ((itemPrice == null || (itemPrice.clientId.equals(stagingItem.cartItemPrice.itemPriceId) && itemPrice.price.compareTo(stagingItem.cartItemPrice.price) == 0)) && (itemPrice != null || (item.prices.get(0).clientId.equals(stagingItem.cartItemPrice.itemPriceId) && item.prices.get(0).price.compareTo(stagingItem.cartItemPrice.price) == 0)))
                    && isSameAsLast(stagingItem) && matchesModifiers(stagingItem, cartModifiers);
        }
    }

    /**
     * Compares options as "id x quantity" keys, so order is ignored but quantities count; for
     * example [A x1, B x2] matches [B x2, A x1] but not [A x1, B x1].
     */
    private boolean matchesModifiers(CartItem cartItem, List<CartModifier> modifiers) {
        if (cartItem.modifierOptionList == null || cartItem.modifierOptionList.isEmpty()) {
            return modifiers == null || modifiers.isEmpty();
        } else if (modifiers == null || modifiers.isEmpty()) {
            return false;
        } else {
            if (cartItem.modifierOptionList.size() != modifiers.size())
                return false;
            Set<String> set = new HashSet<>();
            for (CartModifier modifierOption : cartItem.modifierOptionList) {
                set.add(modifierOption.modOptionClientId + "x" + modifierOption.modQuantity);
            }
            for (CartModifier modifierOption : modifiers) {
                if (set.contains(modifierOption.modOptionClientId + "x" + modifierOption.modQuantity)) {
                    // Removing each match makes a repeated option on the new side fail, and any
                    // key left at the end means the staging item had an option the new one lacks.
                    set.remove(modifierOption.modOptionClientId + "x" + modifierOption.modQuantity);
                } else {
                    return false;
                }
            }
            return set.isEmpty();
        }
    }


    /**
     * Only the last staging item is a merge candidate, so adding A, A gives one line of quantity
     * 2, while adding A, B, A gives three lines.
     */
    @Override
    protected void applyToStagingCart(StagingCart stagingCart) {
        if (stagingCart.stagingItems == null) {
            stagingCart.stagingItems = new ArrayList<>();
        }

        CartItem lastItem = null;
        if (!stagingCart.stagingItems.isEmpty()) {
            lastItem = stagingCart.stagingItems.get(stagingCart.stagingItems.size() - 1);
        }
        if (lastItem != null && matchesItem(lastItem, item, modifiers)) {
            // A merge only adds quantity: discounts are not reapplied and the weight is unchanged.
            lastItem.quantity += quantity;
        } else {
            CartItem stagingItem = buildItem(item, note, itemPrice, quantity, weight, modifiers);

            stagingCart.stagingItems.add(stagingItem);

            // Category discounts apply only when the explicit discount list is null or empty,
            // never alongside explicit discounts.
            if (discounts == null || discounts.isEmpty()) {
                CartDiscountUtil.applyCategoryDiscounts(
                        stagingCart,
                        stagingItem,
                        CartDiscountUtil.getCategoryDiscountIds(
                                item != null ? item.categoryId : "",
                                grid.itemsById.values()
                        )
                );
            } else {
                for (Discount discount : discounts) {
                    applyDiscount(stagingCart, stagingItem, discount);
                }
            }

        }
        // Set on both the merge path and the add path.
        stagingCart.dirty = true;


    }

    private void applyDiscount(StagingCart stagingCart, CartItem stagingItem, Discount d) {

        CartDiscountUtil.applyItemDiscount(stagingCart,
                d,
                stagingItem
        );

    }

    /**
     * Passes on only the first cart from the base stream, then completes.
     */
    @Override
    protected Observable<StagingCart> createTask() {
        return super.createTask().take(1);
    }

    /**
     * Sets the discount list, which is used both for matching and for the new item's discounts.
     */
    public AddItemCartAction setItemList(List<Discount> list) {
        this.discounts = list;
        return this;
    }


    /**
     * A null item adds an entry with no Item, and that entry needs a price from setPrice.
     */
    public AddItemCartAction setItem(Item item) {
        this.item = item;
        return this;
    }

    public AddItemCartAction setPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public AddItemCartAction setModifierOptions(List<CartModifier> modifiers) {
        this.modifiers = modifiers;
        return this;
    }

    public AddItemCartAction setNote(String note) {
        this.note = note;
        return this;
    }

    public AddItemCartAction setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    /**
     * Sets the shared cart's enabled flag directly, outside applyToStagingCart, and does not mark
     * the cart dirty.
     */
    public void enable() {
        this.cart.enabled = true;
    }

    public AddItemCartAction setWeight(BigDecimal weight) {
        this.weight = weight;
        return this;
    }

}
