package app.splash

import app.item.load.RequestHamsterConfigTask
import app.login2.LoginRetryUseCase
import app.presenter.BasePresenter
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfoData
import splash.SplashView
import subscriber.DialogSubscriber

/**
 * The splash screen's start-up check: the saved token's automatic login (with the shop's host
 * config and the newer version, if any), and the monitoring config.
 */
class SplashPresenter(view: SplashView) : BasePresenter<SplashView>(view) {
    lateinit var splashTask: LoginRetryUseCase
    lateinit var requestHamsterConfigTask: RequestHamsterConfigTask

    /**
     * A newer version shows the update reminder; a version no longer supported stops there.
     * Otherwise a token signs in, and no token (or one that still needs a branch chosen) shows the
     * sign-in button.
     */
    fun checkLoginToken() {
        execute(splashTask, object : DialogSubscriber<LoginRespWithHostInfoData>() {
            override fun onNext(data: LoginRespWithHostInfoData) {
                val login = data.loginResp
                val update = data.updateInfo
                if (update != null) getView()?.onUpdateRequired(update)
                when {
                    update != null && update.isSupported() -> {}
                    login != null && !login.needsBranchSelection() -> getView()?.onLoginTokenReceived(login, data.shopHostInfo)
                    else -> getView()?.onSplashTimeout()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                getView()?.onSplashTimeout()
            }
        })
    }

    fun requestHamsterConfig() {
        execute(requestHamsterConfigTask, object : DialogSubscriber<Boolean>() {})
    }
}
