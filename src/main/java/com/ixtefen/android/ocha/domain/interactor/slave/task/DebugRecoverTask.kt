/*
 * Reconnects this device as a slave to the host in a stored host config. If this device was the
 * previous host and its IP changed, it saves the config again. setHostInfo and setHostIp must be
 * called before createTask, which reads both fields when it builds the chain. For enabled info,
 * the chain takes one readiness value, which comes from the toggle store only when the info names
 * this device as the previous host. It then configures and runs the slave connection task and may
 * update the stored host info. Missing or disabled info ends in a single null.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.network.model.HostConfig as ShopHostInfo
import app.repository.CartStore as HostInfoDataStore
import presenter.ToggleStore
import rx.Observable
import app.scheduler.AppSchedulers
import app.task.RxTask
import util.Logger

/**
 * task that reconnects the slave to the host described by the given host info.
 *
 */
class DebugRecoverTask (
        private val hostServiceHandler: ToggleStore,
        private val hostInfoDataStore: HostInfoDataStore,
        private val slaveConnectionTask: SlaveConnectionTask,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : RxTask<Any?>(batchExecutor, postExecutionThread) {

    /**
     * Compared with the config's host IP to detect that this device's address changed.
     */
    private var hostIp: String? = null
    private var hostInfo: ShopHostInfo? = null

    /**
     * reconnects the slave to the given host after a network change.
     * @return emits null when there is no enabled host info.
     */
    override fun createTask(): Observable<Any?> {
        // Both fields are captured here, so a setter call after createTask does not change the
        // chain already built.
        val currentHostIp = this.hostIp
        return Observable.just(hostInfo)
            .concatMap{ info: ShopHostInfo? -> connectToHostInfo(currentHostIp, this, info) }
    }

    /**
     * set host ip
     * @param hostIp new host ip after switch.
     */
    fun setHostIp(hostIp: String?) {
        this.hostIp = hostIp
    }

    /**
     * set host info
     * @param hostInfo host info to reconnect to.
     */
    fun setHostInfo(hostInfo: ShopHostInfo?) {
        this.hostInfo = hostInfo
    }

    companion object {
        private fun connectToHostInfo(hostIP: String?, task: DebugRecoverTask, info: ShopHostInfo?): Observable<*> {
            if (info != null) {
                val isMySelf = info.isPreviousHost()
                // Example: with this device as the previous host, config IP "A" and hostIp "B",
                // ipChanged is true; when the device is not the previous host it is always false.
                val ipChanged = isMySelf && info.hostIP != hostIP
                Logger.debug("NetworkRecover DebugRecover get host info from server: " + info.isEnabled() + ".  isMySelf Host: " + isMySelf)
                if (info.isEnabled()) {
                    if (ipChanged) {
                        // The passed config is changed in place, so the connection below targets
                        // the new IP and the same object is later saved.
                        info.hostIP = hostIP
                    }
                    val hostReady: Observable<Boolean> = if (isMySelf) {
                        task.hostServiceHandler.isEnabled().take(1)
                            .subscribeOn(AppSchedulers.computation())
                    } else {
                        //我不是自己，太好了，直接反回 true
                        Observable.just<Boolean>(true)
                    }
                    return hostReady
                        .take(1)
                        .concatMap{ ready: Boolean? -> connectSlave(info, task, ready) }
                        .concatMap{ result: Boolean? -> reconnectAfterIpChange(isMySelf, info, ipChanged, info, task, result) }
                }
            }
            return Observable.just<Any?>(null)
        }

        private fun connectSlave(hostInfo: ShopHostInfo, task: DebugRecoverTask, ready: Boolean?): Observable<Boolean> {
            //debug recover 开始连接 主机。
            Logger.verbose("NetworkRecover DebugRecover slave begin to connect or reconnect the host- " + hostInfo.hostIP + "...")
            // The reset comes before the setters, so it cannot undo them. The connection then uses
            // the config's port and host IP, the host name is passed as the pending IP, and auto
            // login and the pre-connect check are turned on.
            task.slaveConnectionTask.resetState()
            task.slaveConnectionTask.setAutoLoginEnabled(true)
            task.slaveConnectionTask.setPort(hostInfo.hostPort)
            task.slaveConnectionTask.setTargetIp(hostInfo.hostIP)
            task.slaveConnectionTask.setPendingIp(hostInfo.hostName)
            task.slaveConnectionTask.setCheckBeforeConnect(true)
            // The connection task's observable is returned without subscribing, so it runs as a
            // step of this chain.
            return task.slaveConnectionTask.createTask()
        }

        private fun reconnectAfterIpChange(
            isMySelf: Boolean,
            thisRun: ShopHostInfo,
            ipChanged: Boolean,
            info: ShopHostInfo,
            task: DebugRecoverTask,
            result: Boolean?
        ): Observable<*> {
            //1）我是我自己，要要是在线那才ok
            //2) 我的ip和host的ip不一样
            if (!isMySelf || !thisRun.isEnabled() || !ipChanged) {
                return Observable.just(true)
            }
            Logger.info("NetworkRecover DebugRecover Host service is back online after network status changes and IP Changed ALSO....new IP: "+ info.hostIP)
            return task.hostInfoDataStore.updateHostInfo(info)
        }
    }
}
