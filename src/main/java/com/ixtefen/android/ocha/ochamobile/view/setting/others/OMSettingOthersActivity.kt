/*
 * Backs the "others" settings screen: a switch that keeps the display on, and two entries that
 * open fixed pages in an in-app web view. initView builds the presenter and asks it to load the
 * stored setting. The presenter answers through showSetting, which sets the switch first and only
 * then attaches the handler that saves each toggle and applies the window flag.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.others

import android.view.WindowManager
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.webview.WebviewActivity_
import com.ocha.mobile.vn.R
import app.net.config.FlagPair
import navigation.Navigator
import app.settings.presenter.SettingPresenter
import app.settings.presenter.SettingView

open class OMSettingOthersActivity : BaseActivity<SettingPresenter>(), SettingView {

    lateinit var mScreenOnSwitch: SwitchCompat

    /**
     * Each toggle is saved through the presenter, copied into the app-wide isReady flag, and
     * applied to this window, so turning it on keeps the screen awake while this window is
     * visible.
     */
    private fun onScreenOnCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        presenter!!.updateSetting(isChecked)
        OchaMobileApp.getInstance().isReady = isChecked
        if (isChecked) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    open fun openTermsOfService() {
        WebviewActivity_
            .intent(this)
            .setTitle(getString(R.string.oc_label_terms_of_service))
            .setUrl("https://shop-register.example/terms-of-service")
            .start()
    }

    open fun openPrivacyPolicy() {
        WebviewActivity_
            .intent(this)
            .setTitle(getString(R.string.oc_label_privacy_policy))
            .setUrl("https://shop-register.example/privacy-policy")
            .start()
    }

    override fun showSetting(setting: FlagPair) {
        // The saved value is applied before the listener is attached, so on the first call
        // restoring it does not trigger a save.
        mScreenOnSwitch.isChecked = setting.first
        mScreenOnSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onScreenOnCheckedChanged(buttonView, isChecked) }
    }

    fun initView() {
        // Without a lifecycle registry the presenter cannot be wired, so the app is restarted and
        // nothing below runs.
        if (!hasLifecycleRegistry()) {
            Navigator.restartApp(this)
            return
        }
        presenter = SettingPresenter(this)
        getLifecycleRegistry()!!.injectSyncView(presenter!!)

        presenter!!.loadSetting()
        title = getString(R.string.oc_title_others)
    }

}
