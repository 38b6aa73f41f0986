/*
 * Drives a cart item screen. It fills the injected cart tasks with the user's input, runs them,
 * and sends each resulting StagingCart, loaded data or error back to the view. The four task
 * fields are lateinit, so each must be assigned before any call, detach included. applyItemDetails
 * stores the loaded item's returned quantity in lastQuantity, and editCartItem compares against it
 * to decide on a return request, so a load is expected before an edit. The two private builders
 * turn a CartItem plus the session's uid and device id into CartAction requests for the edit task.
 */
package app.cart4

import android.content.Context
import app.cart.AddItemWithStockCheckTask
import app.cart.CartItemActionUsecase
import app.cart.CartItemAndDiscountData
import app.cart.LoadCartWithDiscountTask
import app.cart.RemoveItemCartAction
import app.discount.model.Discount
import app.item.model.Item
import app.item.model.ItemPrice
import app.modifier.model.ModifierSet
import app.order2.StringUtils
import app.order2.TimeUtils
import app.order2.UserSession
import app.presenter.BasePresenter
import app.presenter.view
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType
import com.ocha.mobile.vn.R
import rx.Subscriber
import java.math.BigDecimal

class CartItemPresenter(view: CartView) : BasePresenter<CartView>(view) {

    /**
     * Returned quantity of the item from the latest load. It stays 0 until applyItemDetails
     * delivers an item, so before that any nonzero returned quantity counts as changed.
     */
    private var lastQuantity = 0
    lateinit var mAddItemToCartUseCase: AddItemWithStockCheckTask
    lateinit var mEditCartItemUseCase: CartItemActionUsecase
    lateinit var mRemoveCartItemUsecase: RemoveItemCartAction
    lateinit var mLoadItemTask: LoadCartWithDiscountTask

    /**
     * Stops every task after the base detach. A task that was never assigned makes this throw
     * UninitializedPropertyAccessException.
     */
    override fun detach(){
        super.detach()
        mLoadItemTask.onStop()
        mAddItemToCartUseCase.onStop()
        mEditCartItemUseCase.onStop()
        mRemoveCartItemUsecase.onStop()

    }
    fun addItemToCart(
        item: Item,
        price: ItemPrice,
        discounts: List<Discount?>,
        quantity: Int,
        weight: BigDecimal,
        note: String,
        modifiers: List<CartModifier?>?
    ) {
        // The task object is reused across calls, so it is reset before any field is set. Setting
        // fields first would let reset wipe them.
        mAddItemToCartUseCase.reset()
        mAddItemToCartUseCase.item = item
        mAddItemToCartUseCase.itemPrice = price
        mAddItemToCartUseCase.note = note
        mAddItemToCartUseCase.options = discounts.filterNotNull()
        mAddItemToCartUseCase.quantity = quantity
        // The weight argument goes into the task's price field. The stock check is always skipped
        // on this path.
        mAddItemToCartUseCase.price = weight
        mAddItemToCartUseCase.skipStockCheck = true
        mAddItemToCartUseCase.modifiers = modifiers?.filterNotNull()
        mAddItemToCartUseCase.executeWith(object : Subscriber<Any>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
               view?.showError(e)
            }

            override fun onNext(o: Any) {
                // The result is cast to StagingCart, so any other emitted type ends in a
                // ClassCastException. The added item's clientId goes with it to the view.
                view?.addCartItem(o as StagingCart, item.clientId)
            }
        })
    }

    fun editCartItem(cartItem: CartItem, discounts: List<Discount?>, modified: Boolean) {
        // return the item when its returned quantity differs from the last loaded value
        if (lastQuantity != cartItem.returnedQuantity) {
            mEditCartItemUseCase.setAction(buildReturnItemRequest(cartItem))
        } else if (!modified && cartItem.isWeightReduced()) {
            mEditCartItemUseCase.setAction(buildReduceWeightRequest(cartItem))
        }

        mEditCartItemUseCase.setItem(cartItem)
        mEditCartItemUseCase.setDiscounts(discounts)
        mEditCartItemUseCase.resubscribe(object : Subscriber<StagingCart>() {
            override fun onNext(o: StagingCart) {
                view?.addCartItem(o, null)
            }

            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }, true)
    }

    fun getModifierQuantityText(context: Context, modifierSet: ModifierSet): String {
        val maxQuantity: Int = modifierSet.maxQuantity
        // Branches are checked in order. Max 1 with min 0 gives the only-one text, and max 1 with
        // min 1 gives the must-one text. Max 3 with min 0 gives choose-max with 3, max 0 with min
        // 2 gives choose-min with 2, and max 3 with min 2 gives the between text with 2 and 3. Max
        // 1 with min 2, or max 0 with min 0, falls through to an empty string with no parentheses.
        return if (maxQuantity == 1 && modifierSet.minQuantity == 0) {
            "(" + context.getString(R.string.oc_multiple_quantity_only_one) + ")"
        } else if (maxQuantity == 1 && modifierSet.minQuantity == 1) {
            "(" + context.getString(R.string.oc_multiple_quantity_must_one) + ")"
        } else if (maxQuantity > 1 && modifierSet.minQuantity < 1) {
            "(" + context.getString(R.string.oc_multiple_quantity_choose_max, modifierSet.maxQuantity) + ")"
        } else if (maxQuantity == 0 && modifierSet.minQuantity >= 1) {
            "(" + context.getString(R.string.oc_multiple_quantity_choose_min, modifierSet.minQuantity) + ")"
        } else if (maxQuantity > 1) {
            "(" + context.getString(
                R.string.oc_multiple_quantity_choose_between,
                modifierSet.minQuantity,
                modifierSet.maxQuantity
            ) + ")"
        } else {
            ""
        }
    }

    fun applyItemDetails(searchKeyword: String?, sortKey: String?) {
        searchKeyword.also {query->
            if (!StringUtils.isEmpty(query)) {
                // A null or empty keyword leaves the task's keyword untouched. The sortKey below
                // is always assigned, even when null.
                mLoadItemTask.searchKeyword = query
            }
        }
        mLoadItemTask.sortKey = sortKey
        mLoadItemTask.executeWith(object : Subscriber<CartItemAndDiscountData?>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                  view?.showError(e)
            }

            override fun onNext(cartItemAndDiscountData: CartItemAndDiscountData?) {
                if (cartItemAndDiscountData == null) {
                    return
                }
                val cartItem = cartItemAndDiscountData.cartItem
                if (cartItem != null) {
                    // Only a non-null item updates lastQuantity, which editCartItem later compares
                    // against. The discount list is shown either way.
                    lastQuantity = cartItem.returnedQuantity
                    view?.applyPromotion(cartItem)
                }

                view?.showCartItems(cartItemAndDiscountData.discountList)
            }
        })
    }

    fun removeCartItem(item: CartItem?, action: CartAction?) {
        // Both arguments are passed to the task as given, nulls included.
        mRemoveCartItemUsecase.setItemToRemove(item)
        mRemoveCartItemUsecase.setStagingDiscount(action)
        mRemoveCartItemUsecase.executeWith(object : Subscriber<StagingCart>() {
            override fun onNext(o: StagingCart) {
                view?.addCartItem(o, null)
            }

            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        })
    }

    /**
     * Builds a return request for the item's whole returned quantity, converted from Int to
     * BigDecimal. The reason comes from the view and is null when no view is attached.
     */
    private fun buildReturnItemRequest(itemToReturn: CartItem): CartAction {
        val cartAction = CartAction()
        cartAction.objectAction = CartObjectActionType.CART_OBJECT_ACTION_RETURN_ITEM.id
        cartAction.cartId = itemToReturn.cartId
        cartAction.clientTime = TimeUtils.currentTime()
        cartAction.objectId = itemToReturn.clientId
        cartAction.objectType = CartObjectType.CART_OBJECT_ITEM.id
        cartAction.uid = UserSession.getUid()
        cartAction.deviceId = UserSession.getDeviceId()
        cartAction.quantity = BigDecimal(itemToReturn.returnedQuantity)
        cartAction.reason = view?.getCartCode()
        cartAction.isReturnAction = true
        return cartAction
    }

    private fun buildReduceWeightRequest(item: CartItem): CartAction {
        val cartAction = CartAction()
        cartAction.objectAction = CartObjectActionType.CART_OBJECT_ACTION_REDUCE_WEIGHT.id
        cartAction.cartId = item.cartId
        cartAction.clientTime = TimeUtils.currentTime()
        cartAction.objectId = item.clientId
        cartAction.objectType = CartObjectType.CART_OBJECT_ITEM.id
        cartAction.uid = UserSession.getUid()
        cartAction.deviceId = UserSession.getDeviceId()
        // The reduction is original weight minus current weight, clamped below at zero. Original
        // 2.0 and weight 1.2 give 0.8, while original 1.5 and weight 2.0 give -0.5, which becomes
        // 0.
        cartAction.quantity = item.originalWeight.subtract(item.weight)
        // The reason field takes the view's getCartId value and is null when no view is attached.
        cartAction.reason = view?.getCartId()
        if (cartAction.quantity.compareTo(BigDecimal.ZERO) < 0) {
            cartAction.quantity = BigDecimal.ZERO
        }
        return cartAction
    }
}
