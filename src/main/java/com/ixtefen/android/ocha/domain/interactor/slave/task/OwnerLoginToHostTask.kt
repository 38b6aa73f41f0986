/*
 * Logs in to the host connection using the first entry from the catalog repository as credentials.
 * It asks the connection for a session token via getOrderStatus with the owner mobile, sends the
 * stored password hash with that token, and saves the returned login token to the login store.
 * Each stage turns a missing or failed response into an error, so subscribers see either one
 * MSLoginResponse or an error.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.catalog.CatalogRepository
import app.order2.UserSession
import app.task.RxTask
import com.ixtefen.android.ocha.domain.exception.NoStaffInfoException
import data.payload.MSLoginResponse
import executor.BackgroundExecutor
import executor.SchedulerProvider
import presenter.HostConnection
import presenter.LoginStore
import rx.Observable

class OwnerLoginToHostTask(
    private val staffDataStore: CatalogRepository,
    private val slaveLoginDataStore: LoginStore,
    private val tcpClientProxyService: HostConnection, batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<MSLoginResponse>(batchExecutor, postExecutionThread) {

    override fun createTask(): Observable<MSLoginResponse>? {
        return buildLoginObservable()
    }

    fun buildLoginObservable():Observable<MSLoginResponse>{
        return staffDataStore.catalogItems
            .flatMap {
                // A null or empty list ends with NoStaffInfoException rather than a plain
                // Throwable, and SlaveConnectionTask looks for that type to trigger a reconnect.
                if (it != null && it.isNotEmpty()){
                    val staff = it[0]
                    return@flatMap tcpClientProxyService.getOrderStatus(
                        UserSession.getOwnerMobile(), staff.userName, staff.serverId
                    ).flatMap{
                        // The password step runs only when errorCode is 0 and a sessionToken is
                        // present, because that token is passed into loginWithPasswordHash.
                        if (it != null && it.errorCode == 0 && it.sessionToken != null){
                            return@flatMap tcpClientProxyService.loginWithPasswordHash(staff.finalPwdHash, false, true, it.sessionToken)
                        } else {
                            return@flatMap Observable.error<MSLoginResponse>(Throwable("prepare login for owner failed"))
                        }
                    }.flatMap {
                        if (it != null && it.loginToken != null){
                            // The token is stored before the response is emitted, so any
                            // subscriber that sees success can already read it from the store.
                            slaveLoginDataStore.saveLogin(it.loginToken)
                            return@flatMap Observable.just(it)
                        } else {
                            return@flatMap Observable.error<MSLoginResponse>(Throwable("owner login with password failed"))
                        }
                    }
                } else {
                    return@flatMap Observable.error<MSLoginResponse>(NoStaffInfoException("no staff info, cannot login"))
                }
            }
    }
}
