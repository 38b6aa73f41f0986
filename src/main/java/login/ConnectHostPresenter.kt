package login

import app.network.model.HostConfig
import app.presenter.SessionMonitorPresenter
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import subscriber.DialogSubscriber

/**
 * The failed host connection screen: retries with the host the app was given at sign-in,
 * connects to a host config, or leaves the host setup by logging out.
 */
class ConnectHostPresenter(view: LoginView) : SessionMonitorPresenter<LoginView>(view) {
    lateinit var slaveTask: SlaveConnectionTask
    lateinit var logoutTask: LogoutTask

    fun retry() {
        getView()?.showLoginResult(OchaMobileApp.getInstance().appConfig)
    }

    /**
     * A disabled host setting leaves the setup; otherwise this device connects and logs in to the
     * host at the config's address.
     */
    fun connectWithHostInfo(enabled: Boolean, config: HostConfig?) {
        if (!enabled || config == null) {
            exitHostSetup()
            return
        }
        getView()?.showLoading()
        slaveTask.resetState()
        slaveTask.setTargetIp(config.hostIP)
        slaveTask.setPort(config.hostPort)
        execute(slaveTask, object : DialogSubscriber<Boolean>() {
            override fun onNext(connected: Boolean) {
                if (connected) getView()?.hideLoading2() else getView()?.showConnectFailed()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                getView()?.showConnectFailed()
            }
        })
    }

    fun exitHostSetup() {
        execute(logoutTask, object : DialogSubscriber<LogoutTask.LogoutState>() {
            override fun onCompleted() {
                getView()?.navigateToLogin()
            }
        })
    }
}
