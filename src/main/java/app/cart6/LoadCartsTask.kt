/*
 * Loads all saved carts, grouped by key, and pairs them with a Cart built from the current staging
 * cart. In each group it drops the staging cart's own entry and any cart whose provider is not
 * DELIVERY_PROVIDER_NA, then deletes the groups left empty. The SavedCarts result therefore lists
 * only other carts without a delivery provider.
 */
package app.cart6

import app.cart.LoadCartListTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable
import app.task.RxTask

class LoadCartsTask(
    private val stagingCart: StagingCart,
    private val loadTask: LoadCartListTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<SavedCarts>(batchExecutor, postExecutionThread) {

    override fun createTask(): Observable<SavedCarts> {
        val clientId = stagingCart.clientId
        // fetchCarts is called with false; a null map passes through to SavedCarts unchanged.
        return loadTask.fetchCarts(false).map {
            val cartIdsNeedRemove = ArrayList<String>()
            it?.let {
                it.keys.forEach { key ->
                    it[key]?.iterator()?.let { iterator ->
                        while (iterator.hasNext()) {
                            val cart = iterator.next()
                            //keep only other carts without a delivery provider
                            if (clientId == cart.clientId
                                || DeliveryProvider.DELIVERY_PROVIDER_NA.id != cart.provider
                            ) {
                                iterator.remove()
                            }
                        }
                    }
                    // Empty keys are collected here and removed after the loop, so the key set is
                    // not changed while it is being iterated.
                    if (it[key].isNullOrEmpty()) {
                        cartIdsNeedRemove.add(key)
                    }
                }
            }
            cartIdsNeedRemove.forEach { cartId ->
                it?.remove(cartId)
            }
            SavedCarts(it, Cart(stagingCart))
        }
    }

}
