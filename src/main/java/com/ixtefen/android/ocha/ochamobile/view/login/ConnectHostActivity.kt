/*
 * Shown when a host connection fails: it lists three things to check and lets the user retry or
 * back out. Setup in showCheckSteps injects a ConnectHostPresenter, then fills a title and three
 * step texts, each with a bold prefix, naming deviceType or a generic host label. returnHostIp
 * either asks the presenter to retry (host mode) or returns the last saved host IP to the caller
 * as RESULT_OK. Back press either asks the presenter to exit host setup or returns
 * RESULT_CANCELED. Presenter callbacks store a login result and connect with it, close the screen,
 * or log out to the login page.
 */
package com.ixtefen.android.ocha.ochamobile.view.login

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import navigation.Navigator
import app.network.model.HostConfig
import app.util.AppUtils
import app.printing.ToastUtil
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.base.SessionMonitorActivity
import com.ocha.mobile.vn.R
import login.ConnectHostPresenter
import login.LoginView
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.ViewById

@EActivity(R.layout.oc_activity_connect_host)
open class ConnectHostActivity : SessionMonitorActivity<ConnectHostPresenter>(), LoginView {

    @Extra
    @JvmField
    var shopHostInfo : HostConfig? = null

    @Extra
    @JvmField
    var isHostMode = false

    @ViewById(R.id.oc_check_info_title)
    lateinit var mInfoStep1: OcTextView

    @ViewById(R.id.oc_check_info_body)
    lateinit var mInfoStep2: OcTextView

    @ViewById(R.id.oc_check_info_body_hint)
    lateinit var mInfoStep3: OcTextView

    /**
     * Name shown for the host device. When it is empty, the title and step 2 use the generic host
     * label instead.
     */
    @Extra
    @JvmField
    var deviceType : String = ""


    /**
     * Sets up the presenter and shows the steps to check before connecting to the host.
     */
    @AfterViews
    fun showCheckSteps() {
        // With no lifecycle registry the user is sent to login and no presenter or text is set up.
        if (!hasLifecycleRegistry()) {
            Navigator.navigateToLogin(this)
            return
        }

        // The presenter must be injected before startPresenter runs.
        presenter = ConnectHostPresenter(this)
        getLifecycleRegistry()!!.injectConnectHostView(presenter!!)
        startPresenter()

        findViewById<OcTextView>(R.id.oc_check_title).text =
            getString(R.string.oc_label_host_check_title_x,
                    if(TextUtils.isEmpty(deviceType)) getString(R.string.oc_label_host_device_type_host) else deviceType)

        var infoStep1 = SpannableStringBuilder(getString(R.string.oc_label_host_check_info_step_1_prefix)).also {
            // The bold span covers every character of the prefix but the last. For a prefix "Step
            // 1:" (length 7), chars 0 to 5 are bold and ":" is not. EXCLUSIVE_EXCLUSIVE keeps the
            // appended text from picking up the bold style.
            it.setSpan(StyleSpan(Typeface.BOLD), 0, it.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.append(" "  + getString(R.string.oc_label_host_check_info_step_1))
        }
        mInfoStep1.text = infoStep1

        var infoStep2 = SpannableStringBuilder(getString(R.string.oc_label_host_check_info_step_2_prefix)).also {
            it.setSpan(StyleSpan(Typeface.BOLD), 0, it.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Step 2 text is formatted with the same device name or fallback label as the title.
            it.append(" " + getString(R.string.oc_label_host_check_info_step_2,
                if(TextUtils.isEmpty(deviceType)) getString(R.string.oc_label_host_device_type_host) else deviceType))
        }
        mInfoStep2.text = infoStep2

        var infoStep3 = SpannableStringBuilder(getString(R.string.oc_label_host_check_info_step_3_prefix)).also {
            it.setSpan(StyleSpan(Typeface.BOLD), 0, it.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.append(" "  + getString(R.string.oc_label_host_check_info_step_3))
        }

        mInfoStep3.text = infoStep3
        title = getString(R.string.oc_title_connection_failed)
        showBackButton()
    }

    //返回选择的AP IP
    fun returnHostIp() {
        val CONNECT_HOST_IP: String? = AppUtils.getLastHostIp(applicationContext)
        if (isHostMode) {
            presenter?.retry()
            return
        }
        if(CONNECT_HOST_IP != null && CONNECT_HOST_IP.isNotBlank()) {
            val intent = Intent()
            intent.putExtra(HOST_CONNECT_RESULT_KEY, CONNECT_HOST_IP)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setVerticalTransition(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * Adds a close icon on top of the base back button.
     */
    override fun showBackButton() {
        super.showBackButton()
        showCloseIcon()
    }

    override fun showConnectFailed() {
        ToastUtil.showToastNoIcon(getString(R.string.oc_error_connect_host_fail, deviceType))
    }

    /**
     * Keeps the result even when it is null. It connects only when the result and its host IP are
     * present, passing whether the host is enabled.
     */
    override fun showLoginResult(result: HostConfig?) {
        shopHostInfo = result

        if(shopHostInfo == null || shopHostInfo!!.hostIP == null)
            return

        presenter?.connectWithHostInfo(shopHostInfo!!.isEnabled, shopHostInfo)
    }

    override fun hideLoading2() {
        finish()
    }

    override fun navigateToLogin() {
        finish()
        OchaMobileApp.getInstance().logout()
        Navigator.navigateToLogin(this)
    }

    /**
     * Exits host setup through the presenter only in host mode with a known host IP. Every other
     * case cancels back to the caller.
     */
    private fun handleBack() {
        if(isHostMode && shopHostInfo != null && shopHostInfo!!.hostIP != null) {
            presenter?.exitHostSetup()
        } else {
            setResult(Activity.RESULT_CANCELED, null)
            finish()
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    companion object {
        /**
         * Extra key under which returnHostIp puts the chosen IP.
         */
        const val HOST_CONNECT_RESULT_KEY = "CONNECT_HOST_IP"
    }
}
