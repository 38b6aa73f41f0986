/*
 * Drives the host-setup screen through numbered steps: staff sync (1), host preparation (2), host
 * connection (3) and connected (4). Each public method configures one injected task, runs it with
 * an RxJava Subscriber and turns onNext or onError into view calls, so results arrive
 * asynchronously and the presenter keeps no state of its own between calls. syncStaffAndEnter and
 * handleHostInfo decide between preparing the host, entering host mode or going home. A failed
 * preparation falls back to a reconnect through onPrepareFailed. All seven tasks must be assigned
 * before any method or detach runs.
 */
package app.hostsetting

import app.core.DeviceInfo
import app.core.NetworkUtil
import app.login2.GetLoginTokenUseCase
import app.login2.SyncStaffInfoTask
import app.network.model.HostConfig
import app.order2.StringUtils
import app.order2.UserSession
import app.presenter.BasePresenter
import app.printing.ToastUtil
import staff.StaffMember
import app.util.AppUtils
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.exception.NoStaffInfoException
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.StartHostAndInitDbTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostInteractor
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ocha.mobile.vn.R
import util.Logger
import host.TurnOffHostTask
import rx.Subscriber

class HostSettingPresenter(view: HostSettingView) : BasePresenter<HostSettingView>(view) {
    /**
     * Read again on each access, so it is null once the presenter detaches; every ?. call then
     * does nothing, and late task callbacks never reach a view that is gone.
     */
    private val view: HostSettingView? get() = getView()

    /**
     * Shared by connectHost and onPrepareFailed; both call resetState before setting it up again.
     */
    lateinit var mConnectHostTask: SlaveConnectionTask
    lateinit var mPrepareHostTask: StartHostAndInitDbTask
    lateinit var mSyncStaffInfoTask: SyncStaffInfoTask
    lateinit var mLogoutTask: LogoutTask
    lateinit var turnOffHostTask: TurnOffHostTask
    lateinit var monitoringTask: GetLoginTokenUseCase
    lateinit var disconnectAndTurnOffHostSettingTask: StopHostInteractor

    // Reconnects without auto login, then reports the original failure
    private fun onPrepareFailed(e: Throwable) {
        mConnectHostTask.resetState()
        // Auto login stays off after this path, which is why connectHost sets it back to true on
        // every call.
        mConnectHostTask.setAutoLoginEnabled(false)
        // Both callbacks report the original error e; the reconnect's own error is only logged, so
        // the view always shows why preparation failed.
        mConnectHostTask.executeWith(object : Subscriber<Boolean>() {
            override fun onNext(it: Boolean?) {
                view?.hideLoading()
                view?.onPrepareFailedView(e)
            }

            override fun onCompleted() {}

            override fun onError(it: Throwable) {
                view?.hideLoading()
                view?.onPrepareFailedView(e)
                Logger.error(it)
            }
        })
    }

    /**
     * Starts a session with the stored expiry time and switches the view to home mode; the loading
     * indicator shown here is not hidden in this method.
     */
    private fun restartApp() {
        view?.showLoading()
        OchaMobileApp.getInstance().startSession(UserSession.getExpiryTime())
        view?.showHomeMode()
    }

    /**
     * Reading a lateinit task that was never assigned throws UninitializedPropertyAccessException,
     * so all seven tasks must be injected before detach.
     */
    override fun detach() {
        super.detach()
        mConnectHostTask.cancel()
        mPrepareHostTask.cancel()
        mSyncStaffInfoTask.cancel()
        mLogoutTask.cancel()
        turnOffHostTask.cancel()
        monitoringTask.cancel()
        disconnectAndTurnOffHostSettingTask.cancel()
    }

    fun connectHost(ip: String, port: Int, pendingIp: String) {
        view?.showLoading()
        view?.showStep(3)
        mConnectHostTask.resetState()
        mConnectHostTask.setTargetIp(ip)
        mConnectHostTask.setPort(port)
        mConnectHostTask.setPendingIp(pendingIp)
        mConnectHostTask.setAutoLoginEnabled(true)
        // On success the view moves to step 4 and receives the IP that was passed in, not a value
        // from the task.
        mConnectHostTask.executeWith(object : Subscriber<Boolean>() {
            override fun onNext(success: Boolean?) {
                view?.hideLoading()
                view?.showStep(4)
                view?.onHostConnected(ip)
            }

            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                view?.hideLoading()
                Logger.error(e)
                // A host with no staff info is shut down through turnOffHost, which resets the
                // session and goes home on success; any other error leaves the user on the host
                // error view.
                if (e is NoStaffInfoException) {
                    ToastUtil.showToast(R.string.oc_host_no_staff_info)
                    turnOffHost()
                } else {
                    view?.showHostError()
                }
            }
        })
    }

    fun logout(isKicked: Boolean) {
        view?.showLoading()
        mLogoutTask.setKickedForLogout(isKicked)
        mLogoutTask.executeWith(object : Subscriber<LogoutTask.LogoutState>() {
            override fun onNext(state: LogoutTask.LogoutState?) {
                view?.hideLoading()
                view?.onLogoutSuccess()
            }

            override fun onCompleted() {}

            // The loading indicator is hidden after the error is shown, so it stays visible until
            // the error view appears.
            override fun onError(e: Throwable) {
                view?.showError(e)
                view?.hideLoading()
            }
        })
    }

    fun prepareHost() {
        view?.showLoading()
        view?.showStep(2)
        // Describes this device as the host, using its local IP address, the server port and its
        // model.
        val config = HostConfig(
            NetworkUtil.getLocalIpAddress(),
            NetworkUtil.getServerPort(),
            1,
            1,
            DeviceInfo.getDeviceModel()
        )
        mPrepareHostTask.setHostDbConfig(config)
        // On success the app session restarts into home mode; on failure onPrepareFailed
        // reconnects and then shows the failure.
        mPrepareHostTask.resubscribe(object : Subscriber<Boolean>() {
            override fun onNext(b: Boolean?) {
                Logger.info("Success setup host server, begin to switch dagger module and reload ")
                restartApp()
            }

            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                Logger.info("Failed to setup host server, start host fail ")
                Logger.error(e)
                onPrepareFailed(e)
            }
        }, true)
    }

    /**
     * Makes the same choices as syncStaffAndEnter's onNext, but skips the staff sync. For a host
     * that is not a previous host it calls showHomeMode directly, without restartApp's session
     * start. success is nullable, so null counts as failure: (null, config) goes home, and (true,
     * config with an empty hostIP) shows the host error. A non-empty hostIP is saved as the last
     * host IP before any choice.
     */
    fun handleHostInfo(success: Boolean?, hostInfo: HostConfig?) {
        when {
            success == true && hostInfo != null -> {
                when {
                    hostInfo.hostIP != null && !StringUtils.isEmpty(hostInfo.hostIP!!) -> {
                        AppUtils.saveLastHostIp(OchaMobileApp.getInstance(), hostInfo.hostIP)
                        when {
                            // Only a previous host goes through prepareHost, which leads to step 2
                            // and the restart.
                            hostInfo.isPreviousHost -> {
                                prepareHost()
                                Logger.info("Prepare Host login")
                            }
                            else -> {
                                view?.showHomeMode()
                                Logger.info("directly reload to enter host mode again...")
                            }
                        }
                    }
                    else -> {
                        view?.hideLoading()
                        view?.showHostError()
                    }
                }
            }
            else -> {
                view?.hideLoading()
                view?.navigateHome()
                Logger.info("directly enter home page without host mode info")
            }
        }
    }

    fun switchToHomeMode() {
        view?.showLoading()
        // All three flags are set on every call before resubscribing, so values left by earlier
        // calls cannot carry over.
        disconnectAndTurnOffHostSettingTask.setStopNow(false)
        disconnectAndTurnOffHostSettingTask.setEnabled(true)
        disconnectAndTurnOffHostSettingTask.setRetryOnFailure(false)
        disconnectAndTurnOffHostSettingTask.resubscribe(object : Subscriber<Boolean>() {
            override fun onNext(success: Boolean?) {
                view?.hideLoading()
                // The session is reset with the stored expiry time before navigating home, as
                // turnOffHost also does.
                OchaMobileApp.getInstance().resetSession(UserSession.getExpiryTime())
                view?.navigateHome()
            }

            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                Logger.error(e)
                view?.hideLoading()
                view?.showErrorDialog(e)
            }
        }, true)
    }

    /**
     * Syncs staff first and only then decides with the given success and hostInfo; the returned
     * staff list itself is not used.
     */
    fun syncStaffAndEnter(success: Boolean?, hostInfo: HostConfig?) {
        view?.showLoading()
        view?.showStep(1)
        mSyncStaffInfoTask.executeWith(object : Subscriber<List<StaffMember>>() {
            override fun onNext(staffMembers: List<StaffMember>) {
                when {
                    success == true && hostInfo != null -> {
                        when {
                            // An empty hostIP is rejected the same way as a null one, so no empty
                            // IP is saved.
                            hostInfo.hostIP != null && !StringUtils.isEmpty(hostInfo.hostIP!!) -> {
                                AppUtils.saveLastHostIp(OchaMobileApp.getInstance(), hostInfo.hostIP)
                                when {
                                    hostInfo.isPreviousHost -> {
                                        prepareHost()
                                        Logger.info("Prepare Host login")
                                    }
                                    else -> {
                                        restartApp()
                                        Logger.info("Switch dagger module and reload to enter host mode")
                                    }
                                }
                            }
                            else -> {
                                view?.hideLoading()
                                view?.showHostError()
                            }
                        }
                    }
                    else -> {
                        view?.hideLoading()
                        view?.navigateHome()
                        Logger.info("directly enter home page without host mode info")
                    }
                }
            }

            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                Logger.error(e)
                // Only a network error can keep the user in the host flow. An enabled previous
                // host retries through onPrepareFailed, and an enabled host that is not a previous
                // host shows the host error. Any other error, or a null or disabled host, goes
                // home.
                when (e) {
                    is NetworkException -> {
                        when {
                            hostInfo != null && hostInfo.isEnabled -> {
                                when {
                                    hostInfo.isPreviousHost -> onPrepareFailed(e)
                                    else -> {
                                        view?.hideLoading()
                                        view?.showHostError()
                                    }
                                }
                            }
                            else -> {
                                view?.hideLoading()
                                view?.navigateHome()
                            }
                        }
                    }
                    else -> {
                        view?.hideLoading()
                        view?.navigateHome()
                    }
                }
            }
        })
    }

    fun turnOffHost() {
        view?.showLoading()
        turnOffHostTask.execute(HostConfig("", 0, 0, 0))
        turnOffHostTask.executeWith(object : Subscriber<Boolean>() {
            override fun onNext(aBoolean: Boolean?) {
                // Success ends like switchToHomeMode: hide loading, reset the session, go home.
                view?.hideLoading()
                OchaMobileApp.getInstance().resetSession(UserSession.getExpiryTime())
                view?.navigateHome()
            }

            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                // The error is passed to both showError and showErrorDialog.
                view?.hideLoading()
                view?.showError(e)
                view?.showErrorDialog(e)
            }
        })
    }

    fun startMonitoring() {
        // Forwards each login-token model to the app's push handler. Errors produce no log and no
        // view feedback.
        monitoringTask.resubscribe(object : Subscriber<GetLoginTokenResponseModel>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {}

            override fun onNext(model: GetLoginTokenResponseModel?) {
                OchaMobileApp.getInstance().sendPushModel(model)
            }
        }, true)
    }

    companion object
}
