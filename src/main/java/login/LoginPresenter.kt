package login

import app.order2.StringUtils
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfoData
import com.ocha.mobile.vn.R
import rx.Subscriber

/**
 * The login screen's presenter: signs in with the shop owner's mobile, the staff user name and the
 * password (the server's prepare and login steps, then the shop's settings), and hands the token
 * and the shop's host config to the screen. An empty field or a refused login shows its message.
 */
class LoginPresenter(view: LoginTokenView) : DeviceConfig(view) {

    fun login(mobile: String, userName: String, password: String) {
        val view = getView() ?: return
        if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
            view.showMessage(R.string.oc_error_login_empty_field)
            return
        }
        val task = useCase ?: return
        view.showLoading()
        task.setCredentialsWithOtp(mobile, userName, password)
        execute(task, object : Subscriber<LoginRespWithHostInfoData>() {
            override fun onNext(result: LoginRespWithHostInfoData) {
                getView()?.hideLoading()
                result.loginResp?.let { getView()?.showLoginToken(it, result.shopHostInfo) }
            }

            override fun onError(e: Throwable) {
                getView()?.hideLoading()
                getView()?.showError(e)
            }

            override fun onCompleted() {
            }
        })
    }
}
