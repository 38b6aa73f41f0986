/*
 * Reloads the staging cart from the stored cart with the same clientId, recalculates its fees and
 * broadcasts the outcome. createTask chains these steps in order: repository lookup, in-place
 * reset of the shared staging cart, the first result of the fee calculation, then three event bus
 * posts. The staging cart passed to the constructor is mutated and handed to the fee task.
 */
package app.cart.staging

import app.event.EventBus
import app.result.CartValue
import app.result.StringSetHolder
import app.result.StringSetValue
import app.task.RxTask
import cart.CartRepository
import cartutil.CartDiscountUtil
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable
import tax.CartStore

class LoadStagingCartTask(
    mEventBus: EventBus,
    mStagingCart: StagingCart,
    calculateCartFeeTask: CartStore,
    cartDataStore: CartRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<StagingCart>(batchExecutor, postExecutionThread) {
    private val cartDataStore: CartRepository
    private val eventBus: EventBus
    private val stagingCart: StagingCart
    private val calculateCartFeeTask: CartStore

    override fun createTask(): Observable<StagingCart> {
        return cartDataStore.loadByKey(stagingCart.clientId)
            .map {
                resetStagingCart(this, it)
            }
            .flatMap {
                calculateCartFee(this, it)
            }
            .doOnNext {
                publishCartEvents(this, it)
            }
    }

    companion object {
        /**
         * Staging data, extras, extra fees and member are cleared before loadCart, so nothing from
         * the earlier staging session survives unless loadCart sets it again.
         */
        private fun resetStagingCart(task: LoadStagingCartTask, cart: Cart): StagingCart {
            task.stagingCart.resetStagingData()
            task.stagingCart.resetStagingExtras()
            task.stagingCart.stagingExtraFees = null
            task.stagingCart.stagingMember = null
            task.stagingCart.loadCart(cart)
            return task.stagingCart
        }

        private fun calculateCartFee(
            task: LoadStagingCartTask,
            stagingCart: StagingCart
        ): Observable<StagingCart> {
            // The shared fee task receives this cart before its observable is created. take(1)
            // keeps only its first result, so each loaded cart produces one emission.
            task.calculateCartFeeTask.setStagingCart(stagingCart)
            return task.calculateCartFeeTask
                .createTask().take(1)
        }

        private fun publishCartEvents(task: LoadStagingCartTask, it: StagingCart) {
            // The posted CartValue is the fee task's result, while the discount ids come from this
            // task's own staging cart field.
            task.eventBus.post(CartValue(it))
            task.eventBus.post(StringSetValue(CartDiscountUtil.getDiscountIds(task.stagingCart)))
            task.eventBus.post(StringSetHolder(null))
        }
    }

    init {
        eventBus = mEventBus
        stagingCart = mStagingCart
        this.calculateCartFeeTask = calculateCartFeeTask
        this.cartDataStore = cartDataStore
    }
}
