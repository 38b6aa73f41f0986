/*
 * Merges the items of the current staging cart into another saved cart, chosen by setTargetCartId,
 * which must be called before the task runs. The chain loads the target and checks its limits,
 * then copies and renumbers the staging items and reapplies the target's active percentage
 * discounts to them. It recalculates fees through the shared CartStore and saves the disabled
 * staging cart and the updated target together. Finally it clears the staging cart and posts the
 * new state on the event bus. Any failed check ends the stream with an error instead of a result.
 */
package app.cart6

import cart.CartRepository
import com.ixtefen.android.ocha.domain.exception.ClientException
import com.ixtefen.android.ocha.domain.interactor.bill.task.MergeFailedExpcetion
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import cartutil.CartDiscountUtil
import app.event.EventBus
import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.grid.model.GridState
import app.result.CartValue
import rx.Observable
import app.task.RxTask
import tax.CartStore
import app.order2.StringUtils
import app.order2.UserSession

class MergeCartTask(
    private val stagingCart: StagingCart,
    private val cartDataStore: CartRepository,
    private val stagingMenuData: GridState,
    private val cartFeeTask: CartStore,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<MergeResult>(batchExecutor, postExecutionThread) {

    /**
     * Null until setTargetCartId is called; createTask reads it into a local so the checks and the
     * load use the same value.
     */
    private var targetCartId: String? = null

    override fun createTask(): Observable<MergeResult> {
        val targetCartId = this.targetCartId
        // An empty id, or one containing the staging cart's clientId as a substring, is rejected,
        // so a cart cannot be merged into itself.
        if (StringUtils.isEmpty(targetCartId) || targetCartId!!.contains(
                stagingCart.clientId
            )
        ) {
            return Observable.error(
                MergeFailedExpcetion("Can't merge with invalid target cart id: " + targetCartId + " stage cart: " + stagingCart.clientId)
            )
        }
        // A null loaded value means no stored cart has that key.
        return cartDataStore.loadByKey(targetCartId).concatMap {
            //Try to find target cart from db
            if (it == null) {
                Observable.error(
                    MergeFailedExpcetion("Can't merge with not exist target cart id: " + targetCartId + " ")
                )
            } else {
                // The combined line count must stay at or below 128. A target with 100 lines and a
                // staging cart with 30 gives 130 and fails with code 9000, while 100 plus 28
                // passes.
                if (it.itemLineCount() + stagingCart.itemLineCount() > 128L) {
                    Observable.error(
                        ClientException(
                            9000,
                            "Too many item lines in the cart. Please separate the carts if you have more than 128 item lines."
                        )
                    )
                } else {
                    // Before saving, the target takes this device's id, the user id and the app
                    // type from UserSession.
                    it.deviceId = UserSession.deviceId()
                    it.uid = UserSession.uid()
                    it.appType = UserSession.appType().id
                    val mergeItems: MutableList<CartItem> =
                        ArrayList()
                    /*
             * sub order: steps
             * 1: get current cart lines
             * 2: update lines clientId to target cart clientId
             * 3: update lines sequence to target cart lines sequence
             */
                    val currentCartItems = stagingCart.items
                    // Each staging item goes through CartItem.copyOf. The copy, not the staging
                    // item, is pointed at the target's clientId and has its percentage discount
                    // usages cleared, so only the target's discounts are applied below.
                    currentCartItems.forEach { cartItem ->
                        val newItem = CartItem.copyOf(cartItem)
                        newItem.cartId = it.clientId
                        newItem.percentageDiscountUsages?.clear()
                        mergeItems.add(newItem)
                    }
                    // An empty staging cart fails here with code 9003, before the target is
                    // changed.
                    if (mergeItems.isEmpty()) {
                        Observable.error(
                            ClientException(
                                9003,
                                "Can't merge with EMPTY cart items from current cart."
                            )
                        )
                    } else {
                        //find max cart item sequence
                        var maxValue = 1
                        // maxValue starts at 1, so new lines begin at 2 or later. Target sequences
                        // 1, 2 and 5 give the merged items 6, 7 and so on; an empty target gives
                        // 2, 3 and so on.
                        it.items.forEach { item ->
                            if (item.sequence > maxValue) {
                                maxValue = item.sequence
                            }
                        }

                        //increment sequence
                        mergeItems.forEach { mergedItem ->
                            maxValue++
                            mergedItem.sequence = maxValue
                            mergedItem.percentageDiscountUsages?.clear()
                        }

                        // handle discount
                        val mergeCartDiscounts =
                            HashMap<String, CartDiscount?>()
                        // Only enabled target discounts are indexed, keyed by clientId, so a usage
                        // that points at a disabled or unknown discount finds nothing below.
                        if (it.cartDiscounts != null) {
                            it.cartDiscounts
                                .filter { cartDiscount ->
                                    cartDiscount.enabled
                                }.forEach { discount ->
                                    mergeCartDiscounts[discount.clientId] = discount
                                }
                        }
                        val activeCartDiscountIds: MutableList<String> =
                            ArrayList()
                        // A usage counts only when isActive and enabled are both true; its
                        // cartDiscountId is the key into mergeCartDiscounts.
                        if (it.percentDiscountUsageList != null) {
                            it.percentDiscountUsageList
                                .filter { percentageDiscountUsage ->
                                    percentageDiscountUsage.isActive && percentageDiscountUsage.enabled
                                }.forEach {
                                    activeCartDiscountIds.add(it.cartDiscountId)
                                }
                        }

                        // Apply the target cart's active discounts to the merged items
                        if (!activeCartDiscountIds.isNullOrEmpty()) {
                            activeCartDiscountIds.forEach { key ->
                                val discount =
                                    mergeCartDiscounts[key]

                                // The grid item is looked up by the discount's discountId and can
                                // be null when the grid state lacks it. CartDiscountUtil is handed
                                // only the merged items, not the target's existing lines.
                                if (discount != null) {
                                    val grm =
                                        stagingMenuData.itemsById[discount.discountId]
                                    CartDiscountUtil.applyDiscount(
                                        key,
                                        grm,
                                        mergeItems
                                    )
                                }
                            }
                        }
                        // end of handle discounts

                        //add item to cart
                        it.items.addAll(mergeItems)

                        //calculate tax
                        val tempStagingCart = StagingCart()
                        // Fees are computed on a temporary StagingCart loaded from the target
                        // after the new items were added, so the totals cover both old and merged
                        // lines.
                        tempStagingCart.loadCart(it)
                        cartFeeTask.calculate(tempStagingCart)
                        // take(1) keeps only the first fee result after calculate, so the chain
                        // moves on to saving. totalPrice is filled from totalDisplay, the same as
                        // totalDisplay itself.
                        cartFeeTask.results().take(1).map { fee ->
                            it.totalPrice = fee.totalDisplay
                            it.totalDisplay = fee.totalDisplay
                            it.includedTaxDisplay = fee.includedTaxDisplay
                            it.addedTaxDisplay = fee.addedTaxDisplay
                            it.addedServiceChargeDisplay = fee.addedServiceChargeDisplay
                            it.discountsDisplay = fee.discountsDisplay
                            it.roundingDisplay = fee.roundingDisplay

                            it
                        }.concatMap { updatedTarget ->
                            val carts = ArrayList<Cart>()
                            // The staging cart is stored as a disabled Cart alongside the updated
                            // target. Both get sync status 1 and are saved in one processCarts
                            // call.
                            val currentCart = Cart(stagingCart)
                            currentCart.enabled = false
                            currentCart.setSyncStatus(1)
                            carts.add(currentCart)
                            updatedTarget.setSyncStatus(1)
                            carts.add(updatedTarget)
                            // The staging cart is cleared only after the save emits. The inner
                            // stagingCart shadows the field; it is built from the cleared cart and
                            // posted as CartValue.
                            cartDataStore.processCarts(carts).take(1).map { savedCarts ->
                                stagingCart.clear()
                                val stagingCart = StagingCart(stagingCart)
                                eventBus.post(CartValue(stagingCart))

                                MergeResult(currentCart, updatedTarget)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be called before the task executes; otherwise createTask fails with
     * MergeFailedExpcetion.
     */
    fun setTargetCartId(targetCartId: String) {
        this.targetCartId = targetCartId
    }

}
