/*
 * Replaces one cart item in a staging cart, matched by client id, and then records a return,
 * delete or reduce-weight action against that cart. Callers stage the item, the discounts and the
 * action through the setters before the task runs, and applyToStagingCart reads all three fields.
 * When the item is found, its discounts are reworked through CartDiscountUtil and the cart is
 * marked dirty. The action step updates or removes a matching existing action, or appends the new
 * one when its quantity is nonzero. createTask limits the inherited stream to its first emission.
 */
package app.cart;

import app.discount.model.Discount;
import app.event.EventBus;
import cartutil.CartDiscountUtil;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import tax.CartStore;

import java.math.BigDecimal;
import java.util.List;

/**
 * replaces a cart item in the staging cart and applies item actions
 */
public class CartItemActionUsecase extends StagingCartTask {
    // cart item to replace in staging cart
    private CartItem item;
    /**
     * Only return, delete and reduce-weight actions are acted on; a null action or any other type
     * leaves the action list as it is.
     */
    private CartAction action;
    /**
     * Applied one by one to the replaced item, and only when the replacement succeeded.
     */
    private List<Discount> discounts;

    public CartItemActionUsecase(EventBus eventBus, StagingCart stagingCart, CartStore cartStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, stagingCart, cartStore, backgroundExecutor, schedulerProvider);
    }

    /**
     * find the given cartItem in stagingCart and replace it
     */
    private boolean replaceItemInCart(StagingCart cart, CartItem cartItem) {
        // The || short-circuits, so items is searched only when no entry in stagingItems matched.
        return cart != null && (replaceItemInList(cart.stagingItems, cartItem) || replaceItemInList(cart.items, cartItem));
    }

    @Override
    protected void applyToStagingCart(StagingCart stagingCart) {
        if (replaceItemInCart(stagingCart, item)) {
            // Each cart discount that getItemDiscounts returns for the item is passed back to
            // updateItemDiscount against the replaced item.
            if (item.percentageDiscountUsages != null) {
                List<CartDiscount> discounts1 = CartDiscountUtil.getItemDiscounts(stagingCart, item);
                for (CartDiscount cartDiscount : discounts1) {
                    CartDiscountUtil.updateItemDiscount(stagingCart, cartDiscount, item);
                }
            }
            if (discounts != null) {
                for (Discount discount : discounts) {
                    CartDiscountUtil.applyDiscount(stagingCart, discount, item);
                }
            }
            // Set only when a replacement happened; an item that is not in the cart changes
            // nothing in this block.
            stagingCart.dirty = true;
        }

        if (action != null && (action.objectAction.intValue() == CartObjectActionType.CART_OBJECT_ACTION_RETURN_ITEM.id || action.objectAction.intValue() == CartObjectActionType.CART_OBJECT_ACTION_DELETE_ITEM.id || action.objectAction.intValue() == CartObjectActionType.CART_OBJECT_ACTION_REDUCE_WEIGHT.id)) {
            // item actions
            List<CartAction> actions = stagingCart.actions;
            if (actions != null && !actions.isEmpty()) {
                for (CartAction cartAction : stagingCart.actions) {
                    // An existing action matches when both its object id and its action type equal
                    // the incoming one.
                    if (cartAction.objectId.equals(action.objectId) && cartAction.objectAction.equals(action.objectAction)) {
                        if (action.objectAction.intValue() == CartObjectActionType.CART_OBJECT_ACTION_RETURN_ITEM.id) {
                            // A matching return action that is not modifiable is skipped, and the
                            // loop goes on. If no modifiable match follows, the incoming action is
                            // appended below, e.g. a locked return of object X plus an incoming
                            // return of quantity 2 leaves both in the list.
                            if (cartAction.modifiable) {
                                if (action.quantity.compareTo(BigDecimal.ZERO) == 0) {
                                    // Removing inside the for-each loop is allowed only because
                                    // the method returns right after, so the iterator is never
                                    // advanced over the changed list.
                                    stagingCart.actions.remove(cartAction);
                                } else {
                                    cartAction.quantity = action.quantity;
                                }
                                // Returning here skips the append step below, so a matched action
                                // is never added a second time.
                                return;
                            }
                        } else {
                            // For delete and reduce-weight, a zero quantity drops the existing
                            // action rather than storing zero.
                            if (action.quantity.compareTo(BigDecimal.ZERO) == 0) {
                                stagingCart.actions.remove(cartAction);
                            } else if (action.objectAction.intValue() == CartObjectActionType.CART_OBJECT_ACTION_REDUCE_WEIGHT.id) {
                                // use weight to replace
                                cartAction.quantity = action.quantity;
                                if (cartAction.quantity.equals(BigDecimal.ZERO)) {
                                    stagingCart.actions.remove(cartAction);
                                }
                            } else {
                                cartAction.quantity = action.quantity;
                            }
                            return;
                        }
                    }
                }
            }

            // only add to list if effective
            if (action.quantity.compareTo(BigDecimal.ZERO) != 0) {
                stagingCart.addAction(action);
                stagingCart.dirty = true;
            }
        }
    }

    /**
     * The whole list is scanned and the last match wins: for client ids [a, b, a] and an item with
     * id a, the entry at index 2 is replaced. A null list or no match returns false.
     */
    private boolean replaceItemInList(List<CartItem> list, CartItem item) {
        if (list != null) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).clientId.equals(item.clientId)) {
                    index = i;
                }
            }
            if (index >= 0) {
                list.set(index, item);
            }
            return index >= 0;
        }
        return false;
    }

    @Override
    protected Observable<StagingCart> createTask() {
        // The task completes after the first cart it emits.
        return super.createTask().take(1);
    }

    public void setItem(CartItem item) {
        this.item = item;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    public void setAction(CartAction action) {
        this.action = action;
    }
}
