/*
 * Removes an item from the cart. Every item discount linked to it is detached through
 * CartDiscountUtil first; then a matching enabled staging entry is deleted, while a matching
 * enabled committed entry is disabled instead. A disabled committed entry takes its quantities
 * from the passed item and has its weight reset, and an optional staging discount action replaces
 * any cart action with the same object id.
 */
package app.cart;

import cartutil.CartDiscountUtil;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import app.event.EventBus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import java.util.List;
import rx.Observable;
import tax.CartStore;

public class RemoveItemCartAction extends StagingCartTask {


    private CartItem itemToRemove;
    /**
     * Action recorded on the cart when a committed item is disabled; when null, no action is
     * recorded.
     */
    private CartAction stagingDiscount;

    public RemoveItemCartAction(EventBus eventBus, StagingCart stagingCart, CartStore cartStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, stagingCart, cartStore, backgroundExecutor, schedulerProvider);

    }

    @Override
    protected Observable<StagingCart> createTask() {
        return super.createTask().take(1);
    }

    @Override
    protected void applyToStagingCart(StagingCart stagingCart) {

        // Discounts are detached before either list is touched; a null list means there are none.
        List<CartDiscount> discountsToRemove = CartDiscountUtil.getItemDiscounts(
                stagingCart,
                itemToRemove
        );
        if (discountsToRemove != null) {
            for (CartDiscount discountToRemove : discountsToRemove) {
                CartDiscountUtil.removeItemDiscount(
                        stagingCart,
                        discountToRemove,
                        itemToRemove
                );
            }
        }

        // Both lists are processed, so an id present in the staging and the committed list is
        // handled in each.
        removeItem(this.itemToRemove, stagingCart.stagingItems, true);
        removeItem(this.itemToRemove, stagingCart.items, false);

        stagingCart.dirty = true;


    }

    // Staging items are dropped outright; committed items are disabled and take the given quantities.
    private void removeItem(CartItem itemToRemove, List<CartItem> list, boolean immediate) {
        if (list == null || itemToRemove == null) {
            return;
        }
        CartItem removeItem = null;
        for (CartItem item : list) {
            // Only enabled entries match, so an already disabled committed item is left alone and
            // no action is recorded for it.
            if (item.clientId.equals(itemToRemove.clientId) && item.enabled) {
                removeItem = item;
                break;
            }
        }
        if (removeItem == null) {
            return;
        }

        if (immediate) {
            list.remove(removeItem);
        } else {
            removeItem.enabled = false;
            removeItem.quantity = itemToRemove.quantity;
            removeItem.returnedQuantity = itemToRemove.returnedQuantity;
            // Restores the weight that buildItem in AddItemCartAction stored when the item was
            // first added.
            removeItem.weight = removeItem.originalWeight;


            // Keeps one action per object id: a matching one is removed first, and the loop breaks
            // right after the removal, so the list is not iterated after it has changed.
            if (stagingDiscount != null) {
                if (cart.actions != null && !cart.actions.isEmpty()) {
                    for (CartAction action : cart.actions) {
                        if (action.objectId.equals(this.stagingDiscount.objectId)) {
                            cart.actions.remove(action);
                            break;
                        }
                    }
                }

                cart.addAction(stagingDiscount);
            }

        }


    }


    public void setStagingDiscount(CartAction stagingDiscount) {
        this.stagingDiscount = stagingDiscount;
    }

    public void setItemToRemove(CartItem itemToRemove) {
        this.itemToRemove = itemToRemove;
    }
}
