/*
 * Stops the host through StopHostTask and, when the interactor is enabled and the stop emits true,
 * follows it with deleteCart on the CartStore. createTask reads stopNow, retryOnFailure and
 * enabled when it builds the observable, so the setters must run before that; reset restores
 * enabled, no forced stop and retryOnFailure true.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.network.model.HostConfig
import app.repository.CartStore
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class StopHostInteractor(
    private val hostInfoDataStore: CartStore,
    private val stopHostTask: StopHostTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {
    private var enabled = true

    private var stopNow: Boolean = false
    private var retryOnFailure: Boolean = true

    public override fun createTask(): Observable<Boolean> {

        // Captured once here, so calling setEnabled after createTask does not change an observable
        // already built.
        val enabled = this.enabled
        val one = this

        stopHostTask.setForceStop(stopNow)
        // retryOnFailure is passed to setShouldStopHost.
        stopHostTask.setShouldStopHost(retryOnFailure)

        // For each result: enabled and true emits what deleteCart emits, enabled and false emits
        // false, and disabled passes the stop result through unchanged; concatMap keeps the
        // results in order.
        val task= stopHostTask.buildStopObservable()
            .concatMap{ b: Boolean ->

                ( if ( enabled) {
                    if (b) {
                        one.hostInfoDataStore.deleteCart(HostConfig("", 0, 0, 0))
                    } else Observable.just(false)
                } else Observable.just(b))
            }
        return task
    }

    fun reset() {
        enabled = true
        stopNow =  false
        retryOnFailure = true
    }

    fun setStopNow(stopNow: Boolean) {
        this.stopNow = stopNow
    }

    fun setRetryOnFailure(retryOnFailure: Boolean) {
        this.retryOnFailure = retryOnFailure
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
