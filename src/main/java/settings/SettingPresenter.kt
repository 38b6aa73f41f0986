/*
 * Runs a sign-out the user starts. The view shows loading while LogoutTask runs, and either
 * outcome clears it before showing the error or signing out.
 */
package settings

import app.presenter.BasePresenter
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask
import rx.Subscriber

/** The settings screen's sign-out: logs the user out, then the screen leaves for the login screen. */
class SettingPresenter(view: SettingView) : BasePresenter<SettingView>(view) {
    /**
     * Must be assigned before requestSignOut is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLogoutTask: LogoutTask

    fun requestSignOut() {
        getView()?.showLoading()
        mLogoutTask.setKickedForLogout(false)
        execute(mLogoutTask, object : Subscriber<LogoutTask.LogoutState>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                // getView() may be null by the time the result arrives; the safe calls then skip
                // the update.
                getView()?.hideLoading()
                getView()?.showError(e)
            }

            override fun onNext(logoutState: LogoutTask.LogoutState) {
                getView()?.hideLoading()
                getView()?.signOut()
            }
        })
    }
}
