/*
 * Keeps a staging cart in step with cart events. createTask subscribes to CartEvent through
 * taskConfig with LATEST backpressure, and flatMap sends each event to onCartEvent, which picks
 * the event's cart with the staging cart's client id. For UPDATE or RELOAD, a disabled cart runs
 * ClearStagingCartTask. An enabled cart is merged into the staging cart by applyCartToStagingCart,
 * the fee task runs once, and then a CartValue is posted. UPDATE_PRINT_COUNT only raises the
 * staging printing count and posts a CartValue. The staging cart object is changed in place and
 * shared by all events.
 */
package app.cart

import app.cart.staging.ClearStagingCartTask
import cartutil.CartDiscountUtil
import app.event.EventBus
import app.grid.model.GridState
import app.result.CartValue
import app.task.ConfiguredTask
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import tax.CartStore

class StagingCartUpdateTask(
    private val stagingCart: StagingCart,
    private val calculateCartFeeTask: CartStore,
    private val newStagingCartTask: ClearStagingCartTask,
    private val stagingMenuData: GridState,
    eventbus: EventBus,
    executor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ConfiguredTask<Any>(eventbus, executor, postExecutionThread) {

    /**
     * @param emitter receives the cart events posted on the event bus
     */
    private fun subscribeCartEvents(emitter: Emitter<CartEvent>) {
        // Bus events go to the emitter unchanged; filtering by action happens later in
        // onCartEvent, and bus errors or completion are ignored.
        val subscription = taskConfig.subscribe(CartEvent::class.java, object : Subscriber<CartEvent>() {
            override fun onCompleted() { /* no-op */
            }

            override fun onError(e: Throwable) { /* no-op */
            }

            override fun onNext(cartEvent: CartEvent) {
                emitter.onNext(cartEvent)
            }
        })
        // Cancelling the emitter, as when createTask's observable is unsubscribed, removes the bus
        // subscription, so no further events reach this staging cart.
        emitter.setCancellation { unsubscribeCartEvents(subscription) }
    }

    /**
     * @param subscription subscription of cart events
     */
    private fun unsubscribeCartEvents(subscription: Subscription) {
        taskConfig.unsubscribe(CartEvent::class.java, subscription)
    }

    private fun onCartEvent(event: CartEvent): Observable<out Any?> {
        val stagingCartCloned: Observable<out Any?>

        // Only the cart whose client id equals the staging cart's is used. Null data or no match
        // yields Observable.just(null), which emits a single null item.
        val cart =
            (event.data as List<Cart>?)?.firstOrNull { it.clientId == stagingCart.clientId }
        if (cart != null) {
            when (event.action) {
                CartEvent.CartAction.UPDATE, CartEvent.CartAction.RELOAD -> {
                    stagingCartCloned =
                        if (!cart.enabled) {
                            // A disabled matching cart skips the merge and runs
                            // ClearStagingCartTask once instead.
                            newStagingCartTask.createTask()
                                .take(1)
                        } else {
                            val stagingCartCloned =
                                applyCartToStagingCart(stagingCart, cart)
                            // The merged cart is given to the fee task before its observable is
                            // built. Only the first fee result is taken, and map then posts the
                            // update; it emits Unit because notifyStagingCartUpdated returns
                            // nothing.
                            calculateCartFeeTask.setStagingCart(stagingCartCloned)
                            calculateCartFeeTask.createTask()
                                .take(1)
                                .map {
                                    notifyStagingCartUpdated(
                                        stagingCart,
                                        stagingCartCloned,
                                        it
                                    )
                                }

                        }

                }
                CartEvent.CartAction.UPDATE_PRINT_COUNT -> {
                    val oldCount = stagingCart.printingCount
                    val newCount = cart.printingCount
                    // The printing count only moves up: staging 2 and cart 3 gives 3, while
                    // staging 3 and cart 2 keeps 3. A CartValue is posted in both cases.
                    val changed = oldCount < newCount
                    if (changed) {
                        stagingCart.printingCount = newCount
                    }
                    taskConfig.post(CartValue(StagingCart(stagingCart)))
                    stagingCartCloned  = Observable.just(stagingCart)
                }
                else -> stagingCartCloned = Observable.just(null)
            }
        } else {
            stagingCartCloned = Observable.just(null)
        }
        return stagingCartCloned
    }

    /**
     * Posts a CartValue built from a new StagingCart made from the first argument.
     */
    private fun notifyStagingCartUpdated(
        stagingCart: StagingCart,
        stagingCartCloned: StagingCart,
        ignoreStagingCart: StagingCart?
    ) {
        taskConfig.post(CartValue(StagingCart(stagingCart)))
    }

    /**
     * Merges cart discounts: keeps all of list1 and adds those of list2
     * whose client id is not in list1.
     */
    private fun mergeItems(
        list1: List<CartDiscount>?,
        list2: List<CartDiscount>?
    ): List<CartDiscount> {
        // Example: list1 ids [a, b] and list2 ids [b, c] give [a, b, c], keeping list1's b. Null
        // lists count as empty, and list2 entries missing from list1 are all added even if they
        // repeat each other.
        val mergedItems = mutableListOf<CartDiscount>()
        val idList1 = HashSet<String?>()
        if (list1 != null) {
            for (cd in list1) {
                idList1.add(cd.clientId)
            }
        }
        if (list1 != null) {
            mergedItems.addAll(list1)
        }
        val cartDiscounts = list2?.filter { !idList1.contains(it.clientId) }

        if (!cartDiscounts.isNullOrEmpty()) {
            mergedItems.addAll(cartDiscounts)
        }
        return mergedItems
    }

    /**
     * Merges the incoming items (list2) with the staging items (list1) of the same client id.
     */
    private fun mergeStagingItems(
        list1: List<CartItem>?,
        list2: List<CartItem>?
    ): MutableList<CartItem> {
        // The result follows list2's order and holds only items present in list2, so staging items
        // with no incoming match are dropped. Incoming items are changed in place, and if two
        // staging items share a client id, the later one wins in the map.
        val mergedItems = mutableListOf<CartItem>()
        val stagingItemsById = HashMap<String?, CartItem?>()
        if (list1 != null) {
            for (stagingItem in list1) {
                stagingItemsById[stagingItem.clientId] = stagingItem
            }
        }
        if (list2 != null) {

            for (currentItem in list2) {
                val stagingItem = stagingItemsById[currentItem.clientId]
                // A disabled staging item takes the place of the incoming one as it is, skipping
                // every merge step below.
                if (stagingItem != null && !stagingItem.enabled) {
                    mergedItems.add(stagingItem)
                    continue
                }

                currentItem.percentageDiscountUsages =
                    mergeDiscountUsages(
                        currentItem.percentageDiscountUsages,
                        stagingItem?.percentageDiscountUsages
                    )


                // Example: staging returned 2 and incoming quantity 5 give returned 2 and quantity
                // 3. An incoming quantity of 2 is not greater, so both values stay as they came.
                if (stagingItem != null
                    && stagingItem.returnedQuantity > 0
                    && currentItem.quantity > stagingItem.returnedQuantity
                ) {
                    currentItem.returnedQuantity = stagingItem.returnedQuantity
                    currentItem.quantity = currentItem.quantity - stagingItem.returnedQuantity
                }

                // take over a weight that was changed on the staging item
                if (stagingItem != null && stagingItem.mergedWeight != stagingItem.weight) {
                    currentItem.weight = stagingItem.weight
                }
                // remember the weight used by this merge
                currentItem.mergedWeight = currentItem.weight
                mergedItems.add(currentItem)
            }

        }
        return mergedItems
    }

    private fun mergeDiscountUsages(
        list1: List<DiscountUsage>?,
        list2: List<DiscountUsage>?
    ): MutableList<DiscountUsage> {
        // list1 entries are kept only if list2 has a usage with the same cartDiscountId, and they
        // take list2's isActive. list2 entries whose ids are absent from list1 are appended after
        // them. Example: list1 [x active, y] and list2 [x inactive, z] give [x inactive, z]. When
        // list1 is null, the == false check fails for every entry, so the result is empty.
        val mergedItems = mutableListOf<DiscountUsage>()
        val stagingItemsById = list2?.associateByTo(
            LinkedHashMap(),
            { it.cartDiscountId },
            { it })
        val currentItemsIds = list1?.map { it.cartDiscountId }

        if (list1 != null) {


            for (currentItem in list1) {
                if (stagingItemsById != null && stagingItemsById.containsKey(currentItem.cartDiscountId)) {
                    val stagingItem = stagingItemsById[currentItem.cartDiscountId]
                    currentItem.isActive = stagingItem?.isActive ?: true
                    mergedItems.add(currentItem)
                }
            }
        }
        val newItems = list2?.filter { currentItemsIds?.contains(it.cartDiscountId) == false }
        if (!newItems.isNullOrEmpty()) {
            mergedItems.addAll(newItems)
        }

        return mergedItems
    }

    /**
     * Applies the cart to the staging cart when both have the same client id:
     * merges items, discounts and discount usages and copies the remaining cart data.
     */
    private fun applyCartToStagingCart(
        target: StagingCart,
        cart: Cart?
    ): StagingCart {
        // A null cart, or one with a different client id, leaves the target unchanged.
        if (cart == null || cart.clientId != target.clientId) {
            return target
        }
        target.copyFrom(cart)
        // Active flags are recorded per cartDiscountId from the target (after copyFrom) and from
        // the cart, before the lists are merged, so the loop below can tell on which side a usage
        // was active.
        val pduActiveIdsFromStagingCart = HashMap<String?, Boolean>()
        val stagingPDUs = target.percentDiscountUsageList
        if (stagingPDUs != null) {
            for (discountUsage in stagingPDUs) {
                pduActiveIdsFromStagingCart[discountUsage.cartDiscountId] =
                    discountUsage.isActive
            }
        }

        val pduActiveIdsFromCart = HashMap<String?, Boolean>()
        val cartPDUs = cart.percentDiscountUsageList
        if (cartPDUs != null) {
            for (discountUsage in cartPDUs) {
                pduActiveIdsFromCart[discountUsage.cartDiscountId] =
                    discountUsage.isActive
            }
        }
        target.cartItems =
            mergeStagingItems(
                target.cartItems,
                cart.cartItems
            )
        // Each usage list takes the cart's usages with the target's active flags, plus the usages
        // only the target has.
        target.percentDiscountUsageList = mergeDiscountUsages(
            cart.percentDiscountUsageList,
            target.percentDiscountUsageList
        )
        target.priceDiscountUsageList = mergeDiscountUsages(
            cart.priceDiscountUsageList,
            target.priceDiscountUsageList
        )
        target.cartDiscounts =
            mergeItems(target.cartDiscounts, cart.cartDiscounts)
        // Fees are replaced by the cart's list, not merged.
        target.fees = cart.fees

        target.extraData = Cart.CartExtraData(cart.extraData)

        // cart discounts of the staging cart by client id
        val mapOfCddIdToCurrentItemDiscountMap = HashMap<String?, CartDiscount?>()
        val currentCddList = target.cartDiscounts
        if (currentCddList != null) {
            for (cdd in currentCddList) {
                if (cdd != null) mapOfCddIdToCurrentItemDiscountMap[cdd.clientId] = cdd
            }
        }
        // Each merged percentage usage is compared with both recorded flags. A missing id reads as
        // null and never equals true. Example: a usage that is active, true in the cart map and
        // false or absent in the target map takes the first branch.
        val percentageDUList = target.percentDiscountUsageList
        if (percentageDUList != null) {
            for (percentageDiscountUsage in percentageDUList) {

                // active in the cart only: apply the discount to the staging items
                if (percentageDiscountUsage.isActive
                    && percentageDiscountUsage.isActive == pduActiveIdsFromCart[percentageDiscountUsage.cartDiscountId]
                    && percentageDiscountUsage.isActive != pduActiveIdsFromStagingCart[percentageDiscountUsage.cartDiscountId]
                ) {

                    // Usages are matched to cart discounts by client id, and the discount itself
                    // is then looked up in stagingMenuData.discounts by discountId.
                    val activeCartDiscount =
                        mapOfCddIdToCurrentItemDiscountMap[percentageDiscountUsage.cartDiscountId]

                    if (activeCartDiscount != null) {
                        val dscnt =
                            stagingMenuData.discounts[activeCartDiscount.discountId]

                        CartDiscountUtil.applyPercentageDiscount(
                            percentageDiscountUsage.cartDiscountId,
                            dscnt,
                            target.stagingItems
                        )
                    }
                } else if (percentageDiscountUsage.isActive
                    && percentageDiscountUsage.isActive == pduActiveIdsFromStagingCart[percentageDiscountUsage.cartDiscountId]
                    && percentageDiscountUsage.isActive != pduActiveIdsFromCart[percentageDiscountUsage.cartDiscountId]
                ) {
                    // active in the staging cart only: apply the discount to the cart's items

                    val activeCartDiscount =
                        mapOfCddIdToCurrentItemDiscountMap[percentageDiscountUsage.cartDiscountId]

                    if (activeCartDiscount != null) {
                        val dscnt =
                            stagingMenuData.discounts[activeCartDiscount.discountId]

                        CartDiscountUtil.applyPercentageDiscount(
                            percentageDiscountUsage.cartDiscountId,
                            dscnt,
                            cart.cartItems
                        )
                    }

                }

                // inactive: deactivate the matching usages on the staging items
                else if (!percentageDiscountUsage.isActive) {
                    // Only staging items' usages that are still active are switched off; the
                    // cart's items are not touched.
                    val usageId = percentageDiscountUsage.cartDiscountId
                    target.stagingItems?.forEach { cartItem ->
                        val usages =
                            cartItem.percentageDiscountUsages
                        usages?.forEach { usage ->
                            if (usage.isActive && usage.cartDiscountId == usageId) {
                                usage.isActive = false
                            }
                        }
                    }
                }
            }
        }


        // Note, customer count and table number are always taken from the cart.
        target.note = cart.note
        target.customerCount = cart.customerCount
        target.tableNumber = cart.tableNumber
        return target
    }

    /**
     * LATEST backpressure keeps only the newest pending bus event when downstream lags. flatMap
     * subscribes to each event's result stream, so fee calculations for several events may
     * overlap.
     */
    override fun createTask(): Observable<Any> {
        return Observable.create<CartEvent>(
            { emitter -> subscribeCartEvents(emitter) },
            Emitter.BackpressureMode.LATEST
        ).flatMap { event -> onCartEvent(event) }
    }
}
