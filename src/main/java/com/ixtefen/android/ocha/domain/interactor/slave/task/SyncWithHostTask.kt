/*
 * Reloads carts and orders, taking one value of each. When uploadPending is set, it first reads
 * one value from the state provider's observeEnabled stream. The flag is read when
 * buildSyncObservable is called, not at subscription, and this class never resets it.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import presenter.CartView
import presenter.OrderView
import rx.Observable
import state.StateProvider

class SyncWithHostTask(
    private val cartDataStore: CartView,
    private val dbDataStore: StateProvider,
    private val orderDataStore: OrderView,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) :
    RxTask<Any>(batchExecutor, postExecutionThread) {

    private var uploadPending = false

    override fun createTask(): Observable<Any> {
        return buildSyncObservable()
    }

    fun buildSyncObservable():Observable<Any>{
        if(uploadPending){
            return buildUploadObservable()
                .concatMap {
                    // concatMap runs the reload after each upload emission, and takeLast(1)
                    // upstream limits that to a single run.
                    return@concatMap buildCartAndOrderObservable()
                }
        }else{
            return buildCartAndOrderObservable()
        }
    }


    private fun buildCartAndOrderObservable():Observable<Any>{
        // Sync the cart change to host after host is started
        val observables = listOf<Observable<*>>(
            cartDataStore
                .allCarts
                .take(1),

            orderDataStore
                .getOrdersByShop(0)
                .take(1)
        )

        // mergeDelayError lets both sources finish before any error is reported. takeLast(1) then
        // emits only the last value to arrive, which can be either a cart list or an order list.
        return Observable.mergeDelayError(observables)
            .takeLast(1)
    }

    private fun buildUploadObservable():Observable<Boolean>{
        val observables = listOf<Observable<Boolean>>(
            dbDataStore
                .observeEnabled()
                .take(1)
        )

        return Observable.mergeDelayError(observables)
            .takeLast(1)
    }

    fun setUploadPending(uploadPending: Boolean) {
        this.uploadPending = uploadPending
    }
}
