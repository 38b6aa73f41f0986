/*
 * Presenter for the home page that runs background tasks through RxJava subscribers and passes
 * their results to the attached view: settings, app flags, login token, version check, logout,
 * push token upload and host connection monitoring. Each public method configures a task first and
 * then runs it with a subscriber whose callbacks reach the view through view?., so a missing view
 * is skipped. The lateinit task fields must be assigned before any method runs. detach() cancels
 * the monitoring and loading tasks it lists.
 */
package app.homepage

import app.batch.ServerUrls
import app.cart3.LoadStagingMenuTask
import app.config4.LoadSettingTask
import app.config4.LoadSettingTask2
import app.core.NetworkUtil
import app.item.load.UpdateEnumConfigDataTask
import app.login2.GetLoginTokenUseCase
import app.login2.VersionCheckTask
import app.net.config.FlagPair
import app.net.config.ShopSettings
import app.network.model.HostConfig
import app.presenter.SessionMonitorPresenter
import app.presenter.view
import app.push.token.UploadTokenTask
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease
import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus
import com.ixtefen.android.ocha.domain.interactor.slave.task.DebugRecoverTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostConnectionStatusTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostInfoMonitorTask
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.google.firebase.iid.FirebaseInstanceId
import logging.Logger2
import rx.Subscriber

class HomePagePresenter(view: SyncListener) : SessionMonitorPresenter<SyncListener>(view) {

    /**
     * Ignores completion and errors, and hands each non-null token model to the application's
     * sendPushModel.
     */
    class LoginTokenSubscriber : Subscriber<GetLoginTokenResponseModel?>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {}

        override fun onNext(model: GetLoginTokenResponseModel?) {
            if (model == null) {
                return
            }
            OchaMobileApp.getInstance().sendPushModel(model)
        }
    }

    /**
     * Reading any of these lateinit fields before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRecoverConnectionTask: DebugRecoverTask

    lateinit var mLogoutTask: LogoutTask

    lateinit var mReLoginMonitoringTask: GetLoginTokenUseCase

    lateinit var mHostConnectionStatusMonitorTask: HostConnectionStatusTask

    lateinit var mHostRecoverMonitorTask: HostInfoMonitorTask

    lateinit var mLoadAppSettingTask: LoadSettingTask

    lateinit var mLoadStagingMenuDataTask: LoadStagingMenuTask

    lateinit var mUpdateEnumConfigDataTask: UpdateEnumConfigDataTask

    lateinit var mCookieJar: ClearableCookieJar

    lateinit var mLoadSettingTask: LoadSettingTask2

    lateinit var mVersionCheckTask: VersionCheckTask

    lateinit var mUploadPushTokenTask: UploadTokenTask

    /**
     * The loading indicator is hidden on the first onNext or on error. A null ShopSettings still
     * hides it but delivers no result to the view.
     */
    fun loadSetting() {
        view?.showLoading()
        mLoadSettingTask.executeWith(object : Subscriber<ShopSettings?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
                view?.hideLoading()
            }

            override fun onNext(shopSettings: ShopSettings?) {
                view?.hideLoading()
                if (shopSettings != null) {
                    view?.onTaskResult(shopSettings)
                }
            }
        })
    }

    fun loadAppSetting() {
        // The staging menu load runs with no subscriber, so its result and errors never reach the
        // view.
        mLoadStagingMenuDataTask.execute()
        // The force flag is set before executeWith so that it applies to this run.
        mLoadAppSettingTask.setForceRefresh(true)
        mLoadAppSettingTask.executeWith(object : Subscriber<FlagPair>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(appSetting: FlagPair) {
                view?.onUpdate(appSetting)
            }
        })
    }

    fun getLoginToken() {
        // Each call passes a fresh LoginTokenSubscriber to resubscribe rather than reusing an
        // earlier one.
        mReLoginMonitoringTask.resubscribe(LoginTokenSubscriber(), true)
    }

    fun updateEnumConfig() {
        mUpdateEnumConfigDataTask.execute()
    }

    fun uploadPushToken() {
        // The current Firebase token is read when this is called and stored on the task before
        // execute runs.
        mUploadPushTokenTask.setNewToken(FirebaseInstanceId.getInstance().getToken())
        mUploadPushTokenTask.execute()
    }

    override fun detach() {
        // The parent detach runs first, then cancel2 is called on each task listed below.
        super.detach()
        mLoadSettingTask.cancel2()
        mLoadAppSettingTask.cancel2()
        mLoadStagingMenuDataTask.cancel2()
        mReLoginMonitoringTask.cancel2()
        mHostConnectionStatusMonitorTask.cancel2()
        mHostRecoverMonitorTask.cancel2()
        mRecoverConnectionTask.cancel2()
        mVersionCheckTask.cancel2()
        mUploadPushTokenTask.cancel2()
        mUpdateEnumConfigDataTask.cancel2()
    }

    fun checkVersion() {
        mVersionCheckTask.setForceCheck(true)
        mVersionCheckTask.executeWith(object : Subscriber<VersionRelease?>() {
            override fun onCompleted() {}
            // Errors are ignored, so a failed check shows nothing to the user.
            override fun onError(e: Throwable) {}
            override fun onNext(versionRelease: VersionRelease?) {
                // Only report releases newer than the installed version
                if (versionRelease != null && versionRelease.versionNumber > ServerUrls.appVersionCode) {
                    view?.onLogin(versionRelease)
                }
            }
        })
    }

    fun logout() {
        view?.showLogoutLoading()
        // Marks this logout as user-started, as opposed to kicked.
        mLogoutTask.setKickedForLogout(false)
        mLogoutTask.executeWith(object : Subscriber<LogoutTask.LogoutState>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
                // On failure the general hideLoading is called, not a logout-specific one.
                view?.hideLoading()
            }
            override fun onNext(logoutState: LogoutTask.LogoutState) {
                // The cookie jar is cleared before the view is told, so stored cookies are gone by
                // the time onLogoutDone runs.
                mCookieJar.clear()
                view?.onLogoutDone()
            }
        })
    }

    fun monitorConnection(hostConfig: HostConfig?) {
        // The status monitor starts only when hostEnableSwitch is exactly 1. A null config skips
        // it, but the recover monitor below is subscribed in every case.
        if (hostConfig != null && hostConfig.hostEnableSwitch == 1) {
            mHostConnectionStatusMonitorTask.resubscribe(object : Subscriber<HostConnectionStatus>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    Logger2.error(e)
                }

                override fun onNext(hostConnectionStatus: HostConnectionStatus) {
                    Logger2.log("[HomePagePresenter] Monitor connection status:  Host Connection Status change to: " + hostConnectionStatus)
                    // Only DISCONNECTED reaches the view; every other status is just logged.
                    if (hostConnectionStatus == HostConnectionStatus.DISCONNECTED) {
                        view?.hideLoading3()
                    }
                }
            }, true)
        }
        mHostRecoverMonitorTask.resubscribe(object : Subscriber<HostConfig?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {}
            override fun onNext(hostConfig: HostConfig?) {
                // Outcomes: if the config is enabled and the app state is loaded, the recover task
                // restarts; if enabled but not loaded, onSyncStarted runs; if null or disabled and
                // loaded, onSyncStarted runs; if null or disabled and not loaded, nothing happens.
                if (hostConfig != null && hostConfig.isEnabled) {
                    if (OchaMobileApp.getInstance().isStateLoaded) {
                        // The local IP and host config are set before restart(true) so that the
                        // restart uses them.
                        mRecoverConnectionTask.setHostIp(NetworkUtil.getLocalIpAddress())
                        mRecoverConnectionTask.setHostInfo(hostConfig)
                        mRecoverConnectionTask.restart(true)
                    } else {
                        view?.onSyncStarted()
                    }
                } else if (OchaMobileApp.getInstance().isStateLoaded) {
                    view?.onSyncStarted()
                }
            }
        }, true)
    }
}
