package com.ixtefen.android.ocha.ochamobile.view.base

import android.view.View
import androidx.annotation.StringRes
import navigation.Navigator
import app.order2.UserSession
import app.presenter.BaseView2
import app.presenter.SessionMonitorPresenter
import app.printing.MoveTableDialog
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.widget.HostEventDialogActivity_
import com.ocha.mobile.vn.R

/**
 * These are activities with presenters that monitor user session.
 *
 */
abstract class SessionMonitorActivity<V : SessionMonitorPresenter<*>> : BaseActivity<V>(),
        BaseView2 {
    /**
     * Set by startPresenter; onDestroy only stops monitoring once this is true.
     */
    private var presenterStarted: Boolean = false

    /**
     * Whether an invalid user session sends the user to the login page.
     */
    protected val isLogoutRequired: Boolean
        get() = true

    /**
     * Show dialog telling the user the connect setting has changed.
     *
     */
    override fun showConnectSettingDialog(): Boolean {
        val title = getString(R.string.oc_alert_connect_setting_change)
        val buttonText = getString(R.string.oc_button_ok)
        val tempContext = this

        // The dialog is not cancelable, so the user must press OK, which always refreshes the
        // session and finishes this activity.
        MoveTableDialog(this, titleText = title, positiveText = buttonText, positiveListener = View.OnClickListener { _ ->
            if (isLogoutRequired && !UserSession.isValid()) {
                OchaMobileApp.getApp().refreshSession(UserSession.currentTime())
                Navigator.navigateToLogin(tempContext)
                finish()
                return@OnClickListener
            }

            // navigate to connect setting page
            OchaMobileApp.getApp().refreshSession(UserSession.currentTime())
            Navigator.navigateToConnectHost(tempContext)
            finish()
        }, cancelable = false).show()

        return true

    }

    /**
     * Log out user and navigate to login activity
     *
     */
    override fun logout() {
        OchaMobileApp.getApp().logout()

        Navigator.navigateToLogin(this)

        finish()
    }

    /** The loading overlay while the user is logged out. */
    open fun showLogoutLoading() {
        showLoading()
    }

    /** The user is logged out: back to the login screen. */
    open fun onLogoutDone() {
        logout()
    }

    /** The connection to the host is lost: the connect screen offers to retry. */
    override fun hideLoading3() {
        reconnectHost()
    }

    override fun onDestroy() {
        // Monitoring is stopped before super.onDestroy, which may detach the presenter.
        if (getPresenter() != null && presenterStarted) {
            getPresenter()!!.stopMonitoring()
        }
        super.onDestroy()
    }

    fun startPresenter() {
        // The flag is set even with no presenter; onDestroy then skips stopMonitoring because the
        // presenter is null.
        getPresenter()?.checkSession()
        presenterStarted = true
    }

    /**
     * Show message dialog when host event happens
     *
     * @param titleResId text resource id
     */
    override fun showHostEventMessage(@StringRes titleResId: Int) {
        HostEventDialogActivity_.builder(this@SessionMonitorActivity).withEvent(getString(titleResId)).start()
    }


    /**
     * Show message dialog with parameter when host event happens
     *
     * @param messageId text resource id
     */
    override fun showHostEventMessageFormatted(@StringRes messageId: Int, vararg formatArgs: String) {
        HostEventDialogActivity_.builder(this@SessionMonitorActivity).withEvent(getString(messageId,
                *formatArgs)).start()
    }

}
