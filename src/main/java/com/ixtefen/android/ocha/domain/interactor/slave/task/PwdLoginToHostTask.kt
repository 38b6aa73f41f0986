/*
 * Password login for the current user. It looks up the staff record keyed by UserSession's uid,
 * requests a session token from the host connection, logs in with the stored password hash and
 * that token, and saves the login token. Any failed stage becomes an error, so the result is one
 * MSLoginResponse or an error.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.catalog.CatalogRepository
import app.order2.UserSession
import app.task.RxTask
import data.payload.MSLoginResponse
import executor.BackgroundExecutor
import executor.SchedulerProvider
import presenter.HostConnection
import presenter.LoginStore
import rx.Observable

class PwdLoginToHostTask(
    private val slaveLoginDataStore: LoginStore,
    private val staffDataStore: CatalogRepository,
    private val tcpClientProxyService: HostConnection, batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<MSLoginResponse>(batchExecutor, postExecutionThread) {

    override fun createTask(): Observable<MSLoginResponse> {
        return loadStaffAndLogin()
    }

    fun loadStaffAndLogin(): Observable<MSLoginResponse> {
        // A uid of 0 fails at once, without touching the repository or the network. The check runs
        // when the observable is built, not when it is subscribed.
        if(UserSession.getUid() == 0L) {
            return Observable.error<MSLoginResponse>(Throwable("login with password failed, UID is invalid!"))
        }
        return staffDataStore.getByKey(UserSession.getUid())
            .flatMap { staff ->
                return@flatMap tcpClientProxyService.getOrderStatus(
                    UserSession.getOwnerMobile(),
                    staff.userName, staff.serverId
                ).flatMap {
                    if (it != null && it.errorCode == 0 && it.sessionToken != null) {
                        return@flatMap tcpClientProxyService.loginWithPasswordHash(
                            staff.finalPwdHash, false, true, it.sessionToken
                        )
                    } else {
                        return@flatMap Observable.error<MSLoginResponse>(Throwable("prepare login with account info failed"))
                    }
                }
                    .flatMap {
                        if (it != null && it.loginToken != null) {
                            slaveLoginDataStore.saveLogin(it.loginToken)
                            return@flatMap Observable.just(it)
                        }
                        // This is reached when the response or its loginToken is null, and the
                        // login store is left unchanged.
                        Observable.error<MSLoginResponse>(Throwable("login with password failed"))
                    }
            }
    }
}
