/*
 * Stops host mode and then disconnects from the host. When shouldStopHost is set, it calls
 * setEnabled on the toggle store with forceStop. On a true result, it resets the connection task
 * and runs it with auto login disabled, which takes its disconnect branch. take(1) ends the stream
 * after the first outcome.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.order2.Logger3
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import presenter.ToggleStore
import rx.Observable
import rx.schedulers.Schedulers

class StopHostTask(
    private val hostServiceHandler: ToggleStore,
    private val tcpConnectionTask: SlaveConnectionTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {

    private var forceStop = false
    private var shouldStopHost= true

    override fun createTask(): Observable<Boolean> {
        return buildStopObservable()
    }

    fun buildStopObservable():Observable<Boolean>{
        var hostService =Observable.just(true)
        // With shouldStopHost false, the toggle is skipped and a true value goes straight to the
        // disconnect step.
        if(shouldStopHost) {
            hostService = hostServiceHandler
                .setEnabled(forceStop)
                .observeOn(Schedulers.io())
        }
        return hostService
            .flatMap {
                if(it) {
                    // resetState sets autoLoginEnabled back to true, so disabling auto login must
                    // come after it.
                    tcpConnectionTask.resetState()
                    tcpConnectionTask.setAutoLoginEnabled(false);
                    return@flatMap tcpConnectionTask.createTask()
                } else {
                    Logger3.warn("StopHostTask Failed.")
                    return@flatMap Observable.just(false)
                }
            }
            .take(1)
    }

    fun setForceStop(forceStop: Boolean) {
        this.forceStop = forceStop
    }

    fun setShouldStopHost(shouldStopHost: Boolean) {
        this.shouldStopHost = shouldStopHost
    }
}
