/*
 * Logs this slave into the host with a stored login token instead of a password. createTask runs
 * loadAndLogin, and a missing token fails at once. An owner session loads all staff and logs in by
 * token with the first staff's user name and server id. Any other session loads the current staff
 * and logs in with the owner's cached user name and that staff's server id. In both paths, a
 * successful token login is followed by loginWithPasswordHash with the same token, and any failed
 * step ends in an error asking for a password login.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken
import executor.BackgroundExecutor
import executor.SchedulerProvider
import data.payload.LoginResponse
import data.payload.MSLoginResponse
import presenter.HostConnection
import presenter.LoginStore
import rx.Observable
import app.catalog.CatalogRepository as StaffDataStore
import app.login2.StaffLoginDataStore
import staff.StaffMember
import app.task.RxTask
import app.order2.UserSession

/**
 * class responsible for host login.
 *
 */
class HostLoginTask(
        private val slaveLoginDataStore: LoginStore,
        private val staffLoginDataStore: StaffLoginDataStore,
        private val staffDataStore: StaffDataStore,
        private val tcpClientProxyService: HostConnection,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : RxTask<MSLoginResponse>(batchExecutor, postExecutionThread) {
    override fun createTask(): Observable<MSLoginResponse> {
        return loadAndLogin()
    }

    /**
     * this is the task for auto slave login to host(local) server.
     */
    fun loadAndLogin(): Observable<MSLoginResponse> {
        // Every login call runs inside flatMap after the token loads, so a load error ends the
        // chain before any request to the host.
        return slaveLoginDataStore.loadLoginToken()
            .flatMap{ token: LoginToken? -> loginWithToken(this@HostLoginTask, token)
        }
    }

    companion object {
        private fun loginWithToken(task: HostLoginTask, token: LoginToken?): Observable<MSLoginResponse> {
            return if (token == null) {//检查登录token是否存在
                Observable.error(Throwable("token unavailable, need re-login with password"))
            } else {//如果存在
                // The branch is chosen from the user session at the time the token arrives, not
                // when createTask is called.
                if (UserSession.getCurrentUser().isOwner) {//如果是店主，读取员工列表登录
                    task.staffDataStore.getAllStaff().flatMap{ list: List<StaffMember>? -> loginWithFirstStaff(task, token, list) }
                } else {
                    task.staffDataStore.getStaff(UserSession.getCurrentStaffId())
                        .flatMap{ staff: StaffMember -> loginOwnerByMobile(task, token, staff) }
                }
            }
        }

        private fun loginWithFirstStaff(task: HostLoginTask, thisRun: LoginToken, staffList: List<StaffMember>?): Observable<MSLoginResponse> {
            // Null and empty lists fail the same way; with several staff only the first entry is
            // used.
            return if (staffList == null || staffList.isEmpty()) { //检查员工
                Observable.error(Throwable("no staff info, cannot login"))
            } else {
                task.tcpClientProxyService.loginByToken(staffList[0].userName, thisRun.tokenId, thisRun.token, staffList[0].serverId) //根据token登录staff，用户名来自第一个staff的userName
                    .flatMap{ response: LoginResponse? -> loginWithStaffToken(task, thisRun, response) }
            }
        }

        private fun loginWithStaffToken(task: HostLoginTask, thisRun: LoginToken, loginResponse: LoginResponse?): Observable<MSLoginResponse> {
            // isSuccess() is compared with true, so a null result counts as failure, just like a
            // null response.
            return if (loginResponse != null && loginResponse.isSuccess() == true) {
                task.tcpClientProxyService.loginWithPasswordHash(thisRun.token, true, false)
            } else {
                Observable.error(Throwable("login with token failed, need re-login with password"))
            }
        }

        private fun loginOwnerByMobile(task: HostLoginTask, thisRun: LoginToken, staff: StaffMember): Observable<MSLoginResponse> {
            // The user name comes from the cache keyed by the owner's mobile, while the server id
            // comes from the staff loaded for the current staff id.
            return task.tcpClientProxyService.loginByToken(task.staffLoginDataStore.getCachedUserName(UserSession.getOwnerMobile()), thisRun.tokenId, thisRun.token, staff.serverId)
                .flatMap{ response: LoginResponse? -> loginWithOwnerToken(task, thisRun, response) }
        }

        private fun loginWithOwnerToken(task: HostLoginTask, thisRun: LoginToken, loginResponse: LoginResponse?): Observable<MSLoginResponse> {
            // Same success check and follow-up as loginWithStaffToken.
            return if (loginResponse != null && loginResponse.isSuccess() == true) {
                task.tcpClientProxyService.loginWithPasswordHash(thisRun.token, true, false)
            } else {
                Observable.error(Throwable("login with token failed, need re-login with password"))
            }
        }
    }
}
