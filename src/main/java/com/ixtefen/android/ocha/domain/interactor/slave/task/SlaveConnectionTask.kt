/*
 * Connects this device to a host over TCP, logs in, starts the push client and syncs. When auto
 * login is disabled, it tears the connection down instead. Callers set the target ip, port,
 * pending ip and flags through the setters before executing, and createTask snapshots these
 * fields. The work runs on one thread shared by all instances, so connect and disconnect attempts
 * are serialised, and results are delivered on the background executor. If auto login fails, login
 * falls back to owner or password login depending on the current user.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.order2.Logger3
import app.order2.UserSession
import app.task.RxTask
import com.ixtefen.android.ocha.domain.exception.NoStaffInfoException
import executor.BackgroundExecutor
import executor.SchedulerProvider
import java.util.concurrent.Executors
import presenter.HostConnection
import presenter.Startable
import rx.Observable
import rx.schedulers.Schedulers

class SlaveConnectionTask(
    private val tcpClientProxyService: HostConnection,
    private val autoLoginToHostTask: HostLoginTask,
    private val pwdLoginToHostTask: PwdLoginToHostTask,
    private val ownerLoginToHostTask: OwnerLoginToHostTask,
    private val tcpPushClientHandler: Startable,
    private val syncWithHostTask: SyncWithHostTask,
    private val batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) :
    RxTask<Boolean>(batchExecutor, postExecutionThread) {

    /**
     * When true, a connect is skipped if the ip equals the connection's hostName and the
     * connection reports isMaster.
     */
    private var checkBeforeConnect = false
    private var targetIp = ""
    /**
     * This is passed through to connectTo as its third argument and, unlike targetIp, may be null.
     */
    private var pendingIp: String? = ""
    private var port = 0
    /**
     * Selects the branch in connectOrDisconnect: true connects, and false disconnects and stops
     * the push client.
     */
    private var autoLoginEnabled = true

    public override fun createTask(): Observable<Boolean> {
        // The fields are copied into locals because the concatMap lambda runs later on
        // connectScheduler. Reading the fields there could pick up values set after execution
        // started.
        val ip = targetIp
        val port = this.port
        val pendingIp = this.pendingIp
        val autoLoginEnabled = this.autoLoginEnabled
        return Observable
            .just(checkBeforeConnect)
            .observeOn(connectScheduler)
            .concatMap { check ->
                connectOrDisconnect(check, ip, port, pendingIp, autoLoginEnabled)
            }
            .observeOn(Schedulers.from(batchExecutor))
    }

    private fun connectOrDisconnect(
        checkBeforeConnect: Boolean,
        ip: String,
        port: Int,
        pendingIp: String?,
        autoLoginEnabled: Boolean
    ): Observable<Boolean> {
        if (autoLoginEnabled) {
            if (ip.isNotEmpty() && port > 0) {

                // avoid reconnect to same ip if we are still connecting with it.
                if (checkBeforeConnect
                    && tcpClientProxyService.hostName == ip
                    && tcpClientProxyService.isMaster
                ) {
                    Logger3.debug("[SlaveConnectionTask] no need to connect as it's my self IP and we still connecting to it $ip ")
                    return Observable.just(true)
                }

                // avoid reconnect to host that we already connected.
                if (tcpClientProxyService.hostName == ip
                    && tcpClientProxyService.isConnected
                ) {
                    Logger3.warn("[SlaveConnectionTask]  no need to connect $ip as we already connected there..... ")
                    return Observable.just(true)
                }

                Logger3.debug("[SlaveConnectionTask] Begin to connect IP: $ip ")

                return tcpClientProxyService
                    .connectTo(ip, port, pendingIp)
                    .flatMap {// continue for sync
                        Logger3.debug("[SlaveConnectionTask] Succeed connect to IP: $ip and begin to do autoLogin...")
                        // If auto login errors, onErrorResumeNext picks owner or password login
                        // based on the current user, and an error from that fallback still
                        // propagates. The result is true whenever the login response is non-null.
                        autoLoginToHostTask
                            .loadAndLogin()
                            .map { it != null }
                            .onErrorResumeNext { e ->
                                val isOwner = UserSession.getCurrentUser().isOwner()
                                Logger3.warn("[SlaveConnectionTask]  auto login to host failed due to ${e?.message}, try to login to host server again with owner login or password login... is owner: $isOwner ")
                                if (isOwner) {
                                    // if auto login is failed, but it is because we are owner, then try owner login
                                    ownerLoginToHostTask.buildLoginObservable().map { it != null }
                                } else {
                                    pwdLoginToHostTask.loadStaffAndLogin().map { it != null }
                                }
                            }

                    }
                    .concatMap {// continue for sync
                        Logger3.debug("[SlaveConnectionTask] Succeed connect to IP: $ip and FINISH autoLogin... begin to start tcp push client and sync with host...")

                        // The push client starts before the sync begins. The uploadPending flag
                        // stays set on the shared SyncWithHostTask after this run, and true is
                        // emitted once the sync emits.
                        tcpPushClientHandler.start()
                        //force upload the outstanding carts/orders at first
                        syncWithHostTask.setUploadPending(true)
                        return@concatMap syncWithHostTask
                            .buildSyncObservable()
                            .map {
                                Logger3.debug("[SlaveConnectionTask] Succeed connect to IP: $ip and FINISH autoLogin and Finish Uploading to host...")
                                true
                            }
                    }
                    .doOnError {
                        // Only NoStaffInfoException, which owner login raises when the catalog has
                        // no entries, triggers a reconnect. The error still reaches the
                        // subscriber.
                        if (it is NoStaffInfoException) {
                            tcpClientProxyService.reconnect()
                            Logger3.debug("[SlaveConnectionTask] tcp connection to host closed, due to no staff info exception. $it")
                        }
                    }
            } else {
                // don't try to connect with empty ip or port
                return Observable.just(false)
            }
        } else {
            Logger3.debug("begin to close tcp connection to host: $ip")
            // Both paths stop the push client after the value is emitted. When there is no
            // connection, the disconnect call is skipped and true is emitted directly.
            if (tcpClientProxyService.isConnected) {
                return (tcpClientProxyService.disconnect())
                    .doOnNext {
                        tcpPushClientHandler.stop()
                    }
            } else {
                return (Observable.just(true))
                    .doOnNext {
                        tcpPushClientHandler.stop()
                    }
            }
        }
    }

    /**
     * Restores the field defaults. StopHostTask calls this before disabling auto login.
     */
    fun resetState() {
        targetIp = ""
        port = 0
        pendingIp = ""
        autoLoginEnabled = true
        checkBeforeConnect = false
    }

    fun setCheckBeforeConnect(checkBeforeConnect: Boolean) {
        this.checkBeforeConnect = checkBeforeConnect
    }

    fun setAutoLoginEnabled(autoLoginEnabled: Boolean) {
        this.autoLoginEnabled = autoLoginEnabled
    }

    fun setTargetIp(targetIp: String) {
        this.targetIp = targetIp
    }

    fun setPendingIp(pendingIp: String?) {
        this.pendingIp = pendingIp
    }

    fun setPort(port: Int) {
        this.port = port
    }

    companion object {
        /**
         * Because this lives in the companion, every instance shares the one thread, so connects
         * from different instances queue behind each other.
         */
        private val connectExecutor = Executors.newSingleThreadExecutor()
        private val connectScheduler = Schedulers.from(connectExecutor)
    }
}
