/*
 * Stamps a first issue bill time onto one stored cart and announces the change. Set cartId and
 * firstIssueBillTime before execution. The task loads the cart and emits false if the cart is
 * missing or already has a nonzero time. Otherwise it writes the time into the cart's extra data
 * and then publishes a CartEvent UPDATE for that cart. Which repository path leads to the event
 * depends on whether the repository is also a CartView.
 */
package app.cart6

import app.event.EventBus
import app.task.RxTask
import cart.CartRepository
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import executor.BackgroundExecutor
import executor.SchedulerProvider
import presenter.CartView
import rx.Observable

class UpdateFirstIssueBillTimeTask(
        private val cartDataStore: CartRepository,
        private val eventBus: EventBus,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {
    /**
     * Value written into the cart when it has no time yet; it stays 0 unless it is set before
     * execution.
     */
    var firstIssueBillTime = 0L
    override fun createTask(): Observable<Boolean> {
        return cartDataStore.loadByKey(cartId)
                .flatMap {
                    this.updateFirstIssueBillTime(it)
                }
    }

    private fun updateFirstIssueBillTime(cart: Cart?): Observable<Boolean> {
        //如果已经有首单开单时间，则return；否者设置首单时间
        val extraData = cart?.extraData
        // && binds tighter than ||, so this reads as "cart null, or time present and nonzero". A
        // stored time of 0 counts as unset, so the cart gets stamped.
        if (cart == null || extraData?.firstIssueBillTime != null && extraData.firstIssueBillTime != 0L) {
            return Observable.just(false)
        } else {
            // Creates empty extra data when the cart has none, so the time can still be recorded.
            val data = cart.extraData ?: Cart.CartExtraData()
            data.firstIssueBillTime = firstIssueBillTime
            cart.extraData= data
            if (cartDataStore is CartView) {
                return cartDataStore.removeCarts(listOf(cart)).map { notifyCartUpdated(cart, it) }
            } else {
                return cartDataStore.checkCarts(listOf(cart))
                        .flatMap { saveCartIfNeeded(cart, it) }
                        .doOnNext { postCartUpdateEvent(cart, it) }
            }
        }
    }

    private fun postCartUpdateEvent(cart: Cart, it: Boolean) {
        eventBus.post(CartEvent(CartEvent.CartAction.UPDATE, listOf(cart)))
    }

    /**
     * A false result from checkCarts leads to saveCart, mapped to true. A true result passes
     * through unchanged. On success this path therefore always emits true.
     */
    private fun saveCartIfNeeded(cart: Cart, it: Boolean) =
            if (!it) {
                cartDataStore.saveCart(cart).map { true }
            } else {
                Observable.just(it)
            }

    private fun notifyCartUpdated(cart: Cart, it: List<Cart>): Boolean {
        eventBus.post(CartEvent(CartEvent.CartAction.UPDATE, listOf(cart)))
        return true
    }

    /**
     * Empty until the caller assigns it; it is read only when createTask runs.
     */
    var cartId: String = ""
}
