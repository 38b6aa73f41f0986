/*
 * Empties the shared staging cart and broadcasts the result. createTask wraps clearAndPublishCart
 * in a callable that only runs on subscription. Once it runs, the cart is cleared, then three
 * events are posted in order: a new StagingCart built from it, its discount ids, and a holder with
 * a null set. The same cart instance is then emitted.
 */
package app.cart.staging

import app.event.EventBus
import app.result.CartValue
import app.result.StringSetHolder
import app.result.StringSetValue
import app.task.RxTask
import cartutil.CartDiscountUtil
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class ClearStagingCartTask(
    mEventBus: EventBus,
    mStagingCart: StagingCart,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<StagingCart>(batchExecutor, postExecutionThread) {
    private val eventBus: EventBus

    private val stagingCart: StagingCart
    public override fun createTask(): Observable<StagingCart> {
        return Observable.fromCallable {
            clearAndPublishCart(this)
        }
    }

    companion object {
        private fun clearAndPublishCart(task: ClearStagingCartTask): StagingCart {
            task.stagingCart.clear()
            // send a newly clone copy
            task.eventBus.post(CartValue(StagingCart(task.stagingCart)))
            // Discount ids are read after clear(), so they describe the emptied cart.
            task.eventBus.post(StringSetValue(CartDiscountUtil.getDiscountIds(task.stagingCart)))
            task.eventBus.post(StringSetHolder(null))
            return task.stagingCart
        }
    }

    init {
        eventBus = mEventBus
        stagingCart = mStagingCart
    }
}
