/*
 * Watches the session and the slave event monitor and reacts on the view. checkSession starts both
 * tasks. The session task runs directly, so its subscription is not added to the presenter's
 * group; the event monitor runs through executeTask with tracking, so detach clears it.
 * stopMonitoring cancels both tasks.
 */
package app.presenter

import app.host.HostBroadcaster
import app.result.ErrorResult
import com.ixtefen.android.ocha.domain.interactor.login.SessionMonitor
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveEventMonitorTask
import com.ocha.mobile.vn.R
import javax.inject.Inject
import log.Logger2
import rx.Subscriber

open class SessionMonitorPresenter<T : BaseView2>(
    view: T
) : BasePresenter<T>(view) {
    @Inject
    lateinit var sessionMonitoringTask: SessionMonitor

    @Inject
    lateinit var reInjectMonitorTask: SlaveEventMonitorTask

    fun checkSession() {
        sessionMonitoringTask.executeWith(object : Subscriber<Int?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {
                Logger2.e(e)
            }

            override fun onNext(integer: Int?) {
                // Only the value 4 opens the connect-setting dialog; null and other values are
                // ignored.
                if (integer != null && integer == 4) {
                    getView()?.showConnectSettingDialog()
                }
            }
        })
        executeTask(reInjectMonitorTask, object : Subscriber<ErrorResult?>() {
            override fun onCompleted() {}
            // Null errors are not logged here, while the session subscriber passes whatever it
            // gets to the logger.
            override fun onError(e: Throwable?) {
                if (e != null) {
                    Logger2.e(e)
                }
            }

            override fun onNext(errorCode: ErrorResult?) {
                if (errorCode == null) {
                    return
                }
                // Failed and denied codes log out, and denied broadcasts the sync turn-off first.
                // Expired and unknown show the same connect-setting message, offline shows a
                // formatted message with the result's extra info, and other values do nothing.
                when (errorCode.value) {
                    ErrorResult.Companion.getCodeFailed() -> {
                        getView()?.logout()
                    }
                    ErrorResult.Companion.getCodeDenied() -> {
                        // 广播host turn off sync
                        HostBroadcaster.broadcastTurnOffSyncFinish()
                        getView()?.logout()
                    }
                    ErrorResult.Companion.getCodeExpired() -> {
                        getView()?.showMessage(R.string.oc_alert_connect_setting_change)
                    }
                    ErrorResult.Companion.getCodeOffline() -> {
                        getView()?.showHostEventMessageFormatted(
                            R.string.oc_alert_host_shutdown_logout,
                            errorCode.extraInfo
                        )
                    }
                    ErrorResult.Companion.getCodeUnknown() -> {
                        getView()?.showMessage(R.string.oc_alert_connect_setting_change)
                    }
                    else -> {}
                }
            }
        }, true)
    }

    fun stopMonitoring() {
        sessionMonitoringTask.cancel()
        reInjectMonitorTask.cancel()
    }

}
