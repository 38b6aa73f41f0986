/*
 * Resolves one cart item and fills in its catalogue data. With no cart id, the item is looked up
 * by itemId among the committed items and then the staging items, or made fresh with quantity 1
 * when itemId is empty, and its modifier sets are loaded. With a cart id, a copy of the grid item
 * with that client id is used, falling back to the delivery order repository, and it is attached
 * to the resolved cart item with its modifier sets sorted.
 */
package app.cart;

import app.item.model.Item;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import app.delivery.order.DeliveryOrderRepository;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.grid.model.GridState;
import modifier.ModifierManager;
import app.modifier.model.ModifierItemLink;
import app.modifier.model.ModifierSet;
import rx.Observable;
import rx.functions.Func1;
import app.task.RxTask;
import app.order2.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class LoadCartItemAction extends RxTask<CartItem> {
    /**
     * Compared with Item.clientId in the grid and passed to the delivery order repository.
     */
    private String cartId;
    /**
     * Client id of the cart item to look up, first in cart.items and then in stagingItems.
     */
    private String itemId;
    private final DeliveryOrderRepository deliveryOrderRepository;
    private final StagingCart cart;
    private final ModifierManager modifierManager;
    private final GridState grid;


    protected LoadCartItemAction(
            StagingCart stagingCart,
            DeliveryOrderRepository deliveryOrderRepository,
            ModifierManager modifierManager,
            GridState grid,
            BackgroundExecutor backgroundExecutor,
            SchedulerProvider schedulerProvider
    ) {
        super(backgroundExecutor, schedulerProvider);
        this.deliveryOrderRepository = deliveryOrderRepository;
        this.cart = stagingCart;
        this.modifierManager = modifierManager;
        this.grid = grid;
    }

    /**
     * Returns the first entry whose clientId equals itemId, or null for a null list or no match;
     * each entry needs a non-null clientId.
     */
    private CartItem findItemById(String itemId, List<CartItem> cartItemList) {
        if (cartItemList != null) {
            for (CartItem item : cartItemList) {
                if (item.clientId.equals(itemId)) {
                    return item;
                }
            }
        }
        return null;
    }

    // A new item with quantity 1 when no id is set, else the matching committed or staging item.
    private CartItem resolveItem() {
        CartItem cartItem = null;
        // Committed items are searched first, so when both lists hold the id, the committed entry
        // wins.
        if (StringUtils.isEmpty(itemId)) {
            // A fresh item has no Item here; the cart-id path fills it in.
            cartItem = new CartItem();
            cartItem.quantity = 1;
        } else {
            cartItem = findItemById(itemId, cart.items);
            if (cartItem == null) {
                cartItem = findItemById(itemId, cart.stagingItems);
            }
        }
        return cartItem;
    }


    /**
     * Does nothing when the item has no options, in which case sortModifierSets is also skipped.
     */
    private void loadModifiers(CartItem cartItem) {
        if (cartItem == null || cartItem.modifierOptionList == null || cartItem.modifierOptionList.size() < 1)
            return;

        for (CartModifier cartModifier : cartItem.modifierOptionList) {
            // Options that already hold a set, or that have no set id, are left alone, so a
            // repeated load does not query the manager again.
            if (cartModifier.modSetClientId != null && cartModifier.modifierSet == null) {
                cartModifier.modifierSet = modifierManager.getModifier(cartModifier.modSetClientId);
            }

        }
        if (cartItem.item != null) {
            sortModifierSets(cartItem.item);
        }

    }


    /**
     * Replaces modSetOptions with the enabled, active linked sets the manager can find, sorted by
     * sequence; unfound sets are dropped, and an item with no links keeps its old list.
     */
    private void sortModifierSets(Item item) {
        if (item == null || item.modSets == null || item.modSets.size() < 1) {
            return;
        }
        List<ModifierSet> modifierSetList = new ArrayList<>();
        for (ModifierItemLink itemModifierSet : item.modSets) {
            if (itemModifierSet.enabled && itemModifierSet.isActive) {
                ModifierSet modifierSet = modifierManager.getModifier(itemModifierSet.modSetClientId);
                if (modifierSet != null) {
                    modifierSetList.add(modifierSet);
                }

            }
        }

        // Collections.sort is stable, so sets with equal sequence keep their link order; for
        // example, sequences 3, 1, 1 come out as 1, 1, 3.
        Collections.sort(modifierSetList, new Comparator<ModifierSet>() {
            @Override
            public int compare(ModifierSet lhs, ModifierSet rhs) {
                if (lhs.sequence < rhs.sequence) return -1;
                else if (lhs.sequence > rhs.sequence) return 1;
                else return 0;
            }
        });

        item.modSetOptions = modifierSetList;

    }

    @Override
    protected Observable<CartItem> createTask() {


        // The item is resolved and its modifiers are loaded only when the stream is subscribed.
        if (StringUtils.isEmpty(cartId)) {
            return Observable.fromCallable(new Callable<CartItem>() {
                @Override
                public CartItem call() throws Exception {
                    CartItem cartItem = resolveItem();
                    loadModifiers(cartItem);

                    return cartItem;
                }
            });
        } else {

            // A final copy for the anonymous class, so a later setCartId does not change a lookup
            // already built.
            final String _cartId = cartId;
            // grid.items is read when createTask runs, not when the stream is subscribed.
            return Observable.just(grid.items)
                    .concatMap(new Func1<List<Item>, Observable<Item>>() {
                        @Override
                        public Observable<Item> call(List<Item> items) {
                            for (Item item : items) {
                                if (_cartId.equals(item.clientId)) {
                                    // A grid item goes through copy() before use; only when no
                                    // grid item matches is the repository asked.
                                    return Observable.just(item.copy());
                                }
                            }
                            return deliveryOrderRepository.getById(_cartId);
                        }
                    })
                    .map(new Func1<Item, CartItem>() {
                        @Override
                        public CartItem call(Item item) {
                            // The cart item is resolved after the Item arrives; if either is null,
                            // the resolved item is returned unchanged.
                            CartItem cartItem = resolveItem();
                            if (item != null && cartItem != null) {
                                // The Item's id, type and category overwrite the cart item's own;
                                // unlike the no-cart-id path, modifier options are not loaded
                                // here.
                                cartItem.item = item;
                                cartItem.itemId = item.clientId;
                                cartItem.cartItemType = item.itemType;
                                cartItem.categoryId = item.categoryId;
                                sortModifierSets(item);

                            }

                            return cartItem;


                        }
                    });
        }
    }

    public void setItemId(String clientId) {
        this.itemId = clientId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }
}
