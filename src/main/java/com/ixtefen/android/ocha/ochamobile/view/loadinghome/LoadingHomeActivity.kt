/*
 * Drives the screen shown while the app joins a shop host or syncs staff. It shows a spinner and
 * step text, and hands the real work to a HostSettingPresenter, which reports back through the
 * HostSettingView callbacks. Setup starts in startConnection once views are bound. A failed
 * connection opens ConnectHostActivity_ for a result, and handleActivityResult then reconnects,
 * prepares this device as host, switches to home mode or logs out. The fields currentHostIp and
 * shopHostInfo carry the chosen host between the failure toast, the result handler, host mode and
 * the final save into the app config.
 */
package com.ixtefen.android.ocha.ochamobile.view.loadinghome

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import app.core.NetworkUtil
import app.hostsetting.HostSettingPresenter
import app.hostsetting.HostSettingView
import logger.Logger2
import navigation.Navigator
import app.network.model.HostConfig
import app.order2.StringUtils
import app.order2.UserSession
import app.printing.ToastUtil
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.login.ConnectHostActivity_
import com.ocha.mobile.vn.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.annotations.ViewById

@EActivity
open class LoadingHomeActivity : BaseActivity<HostSettingPresenter>(), HostSettingView {

    @ViewById
    lateinit var spinLoading: View

    @ViewById
    lateinit var mLoadingText: OcTextView

    @Extra
    @JvmField
    var isReturnFromHost = false
    /**
     * Last host IP tried. It starts empty, so a failure toast shown before any IP is chosen, with
     * no shopHostInfo, names an empty host.
     */
    private var currentHostIp = ""

    @Extra
    @JvmField
    var shopHostInfo : HostConfig? = null

    @Extra
    @JvmField
    var isHostMode = false


    /**
     * Builds a fresh presenter and starts its monitoring. The presenter is cleared first so that,
     * when there is no injector, it stays null and later presenter?. calls do nothing.
     */
    private fun initPresenter() {
        presenter = null
        if (appInjector == null) {
            return
        }
        presenter = HostSettingPresenter(this)
        appInjector!!.injectHostSettingView(presenter!!)
        presenter!!.startMonitoring()
    }


    override fun showSpinLoading() {
        spinLoading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        spinLoading.visibility = View.GONE
        mLoadingText.text = ""
    }

    /**
     * A network error waits for the user to tap OK on a dialog that cannot be cancelled before
     * logging out. Any other error logs out at once.
     */
    override fun showError(e: Throwable) {
        if (e is NetworkException) {
            AlertDialog.Builder(this)
                .setPositiveButton(R.string.oc_button_ok) { dialog, _ ->
                    dialog.dismiss()
                    presenter!!.logout(false)
                }
                .setMessage(R.string.oc_label_sales_no_network_hint)
                .setCancelable(false)
                .create()
                .show()

        } else {
            presenter?.logout(false)
        }
    }

    /**
     * Closes this screen, clears the app-level session, then opens login.
     */
    override fun navigateToLogin() {
        finish()
        OchaMobileApp.getInstance().logout()
        Navigator.navigateToLogin(this)
    }

    override fun showConnectHostFailed() {
        // Uses the configured host's name when there is one. Otherwise it falls back to the IP
        // last tried.
        val hostName = if (shopHostInfo != null) shopHostInfo!!.hostName else currentHostIp
        ToastUtil.showErrorToast(getString(R.string.oc_error_connect_host_fail, hostName))
        // The host name is passed as deviceType, or an empty string, which ConnectHostActivity
        // shows as its generic host label.
        ConnectHostActivity_
            .intent(this)
            .deviceType(if (shopHostInfo != null) shopHostInfo!!.hostName else "")
            .startForResult(4101)
    }

    /**
     * Handles the result of ConnectHostActivity_ by result code. RESULT_OK needs a non-empty IP,
     * and RESULT_OK with an empty IP falls through to logout.
     */
    @OnActivityResult(4101)
    fun handleActivityResult(resultCode: Int, @OnActivityResult.Extra HOST_IP: String?) {
        if (resultCode == Activity.RESULT_OK && !StringUtils.isEmpty(HOST_IP)) {
            currentHostIp = HOST_IP!!
            // Reconnects to the returned IP on the app's server port. The label is the host's
            // name, or the IP itself when there is no host config.
            presenter?.connectHost(HOST_IP!!, NetworkUtil.getServerPort(), shopHostInfo?.hostName ?: currentHostIp)
        } else if (resultCode == 100) {
            // Result code 100 refreshes the session with its current expiry and rebuilds the
            // presenter. It records this device's local IP as the host, marks it as the previous
            // host, then asks the presenter to prepare the host.
            OchaMobileApp.getInstance().refreshSession(UserSession.getExpiryTime())
            initPresenter()
            shopHostInfo!!.hostIP = NetworkUtil.getLocalIpAddress()
            shopHostInfo!!.isPreviuosHost = 1
            presenter?.prepareHost()
        } else if (resultCode == 102) {
            presenter?.switchToHomeMode()
        } else {
            // Cancellation, an unknown code, or RESULT_OK without an IP all end in logout.
            presenter?.logout(false)
        }
    }

    override fun onConnectSuccess(hostURL: String?) {
        // Saves shopHostInfo, not the hostURL argument, as the app config before opening home.
        OchaMobileApp.getInstance().appConfig = shopHostInfo
        Navigator.navigateToHome(this)
        finish()
    }

    /**
     * Rebuilds the presenter, which restarts monitoring. It then connects using the IP, port and
     * name stored in shopHostInfo.
     */
    override fun enterHostMode() {
        initPresenter()
        currentHostIp = shopHostInfo!!.hostIP
        Logger2.info("Ready to enter Host mode, host server: $currentHostIp")
        presenter?.connectHost(shopHostInfo!!.hostIP, shopHostInfo!!.hostPort, shopHostInfo!!.hostName)
    }

    /**
     * A network failure lets the user retry prepareHost from a dialog that cannot be dismissed.
     * Any other failure logs out.
     */
    override fun onPrepareFailed(throwable: Throwable) {
        if (throwable is NetworkException) {
            AlertDialog.Builder(this)
                .setPositiveButton(R.string.oc_button_ok) { dialog, _ ->
                    dialog.dismiss()
                    presenter!!.prepareHost()
                }
                .setMessage(R.string.oc_label_sales_no_network_hint)
                .setCancelable(false)
                .create()
                .show()

        } else {
            presenter?.logout(false)
        }
    }

    /**
     * Steps 1 to 3 replace the loading text, and step 4 only shows a success toast. Any other
     * value leaves the screen unchanged.
     */
    override fun updateConnectStep(step: Int) {
        when (step) {
            1 -> mLoadingText.setText(R.string.oc_host_searching)
            2 -> mLoadingText.setText(R.string.oc_host_initializing)
            3 -> mLoadingText.setText(R.string.oc_host_connecting)
            4 -> ToastUtil.showSuccessToastRes(R.string.oc_host_connected)
        }
    }

    @AfterViews
    fun startConnection() {
        // Without a lifecycle registry the screen goes straight to login and no presenter is made.
        if (!hasLifecycleRegistry()) {
            Navigator.navigateToLogin(this)
            return
        }

        if (appInjector != null) {
            presenter = HostSettingPresenter(this)
            appInjector!!.injectHostSettingView(presenter!!)

            // Host mode hands the host info to handleHostInfo without starting monitoring here.
            // The other path starts monitoring, then syncs staff and enters, and retitles the
            // screen.
            if(isHostMode) {
                presenter!!.handleHostInfo(isReturnFromHost, shopHostInfo)
            } else {
                presenter!!.startMonitoring()

                presenter!!.syncStaffAndEnter(isReturnFromHost, shopHostInfo)
                title = getString(R.string.oc_title_connection)
            }
        }
    }
}
