/*
 * Starts the host service on the computation scheduler. Once it reports success, passes the stored
 * host config to UpdateShopHostInfoTask and returns that task's result. setHostInfo must be called
 * before createTask, which captures the field when it builds the chain. If the service does not
 * start or no config was set, the result is false and no update runs.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.network.model.HostConfig as ShopHostInfo
import hostupdate.UpdateShopHostInfoTask
import presenter.ToggleStore
import rx.Observable
import app.scheduler.AppSchedulers
import app.task.RxTask
import util.Logger

class HostSetupTask (
        private val hostServiceHandler: ToggleStore,
        private val updateShopHostInfoTask: UpdateShopHostInfoTask,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {
    private var hostInfo: ShopHostInfo? = null

    public override fun createTask(): Observable<Boolean> {
        // Captured now, so a later setHostInfo call does not change this run.
        val currentHostInfo = this.hostInfo
        return hostServiceHandler.start()
                .subscribeOn(AppSchedulers.computation())
                .flatMap { started: Boolean -> afterHostSetup(currentHostInfo, this, started) }
    }

    /**
     * set host info
     * @param hostInfo host info passed to the update task once the host service has started
     */
    fun setHostInfo(hostInfo: ShopHostInfo?) {
        this.hostInfo = hostInfo
    }

    companion object {
        private fun afterHostSetup(info: ShopHostInfo?, task: HostSetupTask, started: Boolean): Observable<Boolean> {
            Logger.debug("Host Setup Task executed info: " + info + " with result " + started)
            // For example, started true with a null config still yields false, as does started
            // false with a config.
            return if (started && info != null) {
                task.updateShopHostInfoTask.setHostInfo(info)
                task.updateShopHostInfoTask.createTask()
            } else {
                Observable.just<Boolean>(false)
            }
        }
    }
}
