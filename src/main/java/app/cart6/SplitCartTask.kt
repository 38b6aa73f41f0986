/*
 * Splits selected quantities of items out of the stored copy of the current staging cart into a
 * new cart. setSelectedItems, which maps item clientId to quantity, must be called first. The
 * chain loads the stored cart and moves whole or partial lines into new items, rejecting splits
 * that would take nothing or everything. It then recalculates fees for the new cart, and after
 * that for the remaining origin cart, through the shared CartStore. Finally it saves both carts,
 * clears the staging cart and posts the change.
 */
package app.cart6

import cart.CartRepository
import com.ixtefen.android.ocha.domain.interactor.bill.task.SplitFailedExpcetion
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import app.event.EventBus
import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.result.CartValue
import rx.Observable
import app.task.RxTask
import tax.CartStore

class SplitCartTask(
    private val stagingCart: StagingCart,
    private val cartDataStore: CartRepository,
    private val cartFeeTask: CartStore,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<SplitResult>(
    batchExecutor,
    postExecutionThread
) {

    /**
     * Maps item clientId to the requested quantity. It stays null until setSelectedItems is
     * called, and the check below turns that into an error.
     */
    private var selectedItems: Map<String, Int>? = null

    override fun createTask(): Observable<SplitResult> {
        // just wraps the possibly null map, so validation runs inside the stream and is reported
        // as an error rather than thrown.
        return Observable.just(selectedItems)
            .concatMap {
                if (it.isNullOrEmpty() || stagingCart.items.isNullOrEmpty()) {
                    Observable.error(SplitFailedExpcetion("Not a valid cart or select item is empty"))
                } else {
                    // The stored cart, looked up by the staging cart's clientId, is what gets
                    // split, not the staging cart itself.
                    cartDataStore.loadByKey(stagingCart.clientId).concatMap { originCart ->
                        if (originCart == null)
                            Observable.error(SplitFailedExpcetion("Can't find the corresponding cart in DB"))
                        else {
                            // Get items belong to new cart
                            var deleteOldCartFlag = true
                            var sequence = 1
                            val newCartItems = ArrayList<CartItem>()
                            originCart.items.forEach { item ->
                                if (item.enabled && it.containsKey(item.clientId)) {
                                    val needQuantity = it[item.clientId]!!
                                    if (needQuantity >= item.quantity) {
                                        newCartItems.add((CartItem.copyOf(item)))
                                        // The origin line is disabled rather than removed, so it
                                        // stays in the origin cart, and this loop skips it in
                                        // later splits.
                                        item.enabled = false
                                    } else if (needQuantity > 0) {
                                        val newCartItem = CartItem.copyOf(item)
                                        newCartItem.quantity = needQuantity
                                        newCartItems.add(newCartItem)

                                        item.quantity -= needQuantity
                                        deleteOldCartFlag = false
                                    } else {
                                        //quantity of select item <= 0 => ignore
                                        deleteOldCartFlag = false
                                    }
                                } else if (!item.enabled) {
                                    //item is disabled => ignore
                                } else {
                                    //item is not in the list selected => ignore
                                    deleteOldCartFlag = false
                                }
                            }

                            // Separate cart flow
                            if (newCartItems.isNullOrEmpty() || deleteOldCartFlag) {
                                // Fails when no quantity was moved, or when every enabled line
                                // would be taken and the origin cart left empty.
                                Observable.error(
                                    SplitFailedExpcetion("Split bill failed with empty cart items in the new cart!! or Can't split all items from old cart")
                                )
                            } else {
                                // New cart lines are renumbered 1, 2, 3 and so on, in origin
                                // order.
                                newCartItems.forEach {
                                    it.sequence = sequence
                                    sequence++
                                }

                                val newCart = Cart.copyWithItems(originCart, newCartItems)

                                //calculate tax
                                val tempOldCart = StagingCart()
                                // Fees for the new cart come first. The origin cart's calculation
                                // runs in the next concatMap, only after this first result is
                                // taken, so each take(1) reads the result of its own calculate on
                                // the shared CartStore.
                                tempOldCart.loadCart(newCart)
                                cartFeeTask.calculate(tempOldCart)
                                cartFeeTask.results().take(
                                    1
                                ).map {
                                    newCart.totalPrice = it.totalDisplay
                                    newCart.totalDisplay = it.totalDisplay
                                    newCart.includedTaxDisplay = it.includedTaxDisplay
                                    newCart.addedTaxDisplay = it.addedTaxDisplay
                                    newCart.addedServiceChargeDisplay =
                                        it.addedServiceChargeDisplay
                                    newCart.discountsDisplay = it.discountsDisplay
                                    newCart.roundingDisplay = it.roundingDisplay
                                    newCart
                                }.concatMap { _ ->
                                    //calculate tax for remaining items from old cart after split
                                    val tempOldCart = StagingCart()
                                    // originCart now holds the reduced quantities and disabled
                                    // lines from the loop, so its totals reflect only what
                                    // remains.
                                    tempOldCart.loadCart(
                                        originCart
                                    )
                                    cartFeeTask.calculate(tempOldCart)
                                    cartFeeTask.results().take(
                                        1
                                    ).map {
                                        originCart.totalPrice = it.totalDisplay
                                        originCart.totalDisplay = it.totalDisplay
                                        originCart.includedTaxDisplay = it.includedTaxDisplay
                                        originCart.addedTaxDisplay = it.addedTaxDisplay
                                        originCart.addedServiceChargeDisplay =
                                            it.addedServiceChargeDisplay
                                        originCart.discountsDisplay = it.discountsDisplay
                                        originCart.roundingDisplay = it.roundingDisplay
                                        originCart
                                    }
                                }.concatMap { _ ->
                                    val carts = ArrayList<Cart>()
                                    //Old order
                                    originCart.setSyncStatus(1)
                                    carts.add(originCart)

                                    //New order
                                    newCart.setSyncStatus(1)
                                    carts.add(newCart)

                                    // The origin and new carts are saved together, both with sync
                                    // status 1. After the save emits, the staging cart is cleared
                                    // and a StagingCart built from it is posted as CartValue.
                                    cartDataStore.processCarts(carts).take(1).map {
                                        stagingCart.clear()
                                        val stagingCart = StagingCart(stagingCart)
                                        eventBus.post(CartValue(stagingCart))
                                        originCart.setSyncStatus(1)
                                        newCart.setSyncStatus(1)
                                        SplitResult(originCart, newCart)
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Must be called before execution; an empty map makes the task fail with SplitFailedExpcetion.
     */
    fun setSelectedItems(selectedItems: Map<String, Int>) {
        this.selectedItems = selectedItems
    }

}
