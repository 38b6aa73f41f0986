/*
 * Serves as the settings menu: each click handler opens a sub-screen, and the About row shows
 * build details and the device's Ocha ID. initView installs a SettingPresenter and registers it
 * with the lifecycle registry, or sends the user to login when no registry exists. Signing out
 * goes through a confirmation dialog to the presenter. signOut is the SettingView callback that
 * logs the app out and returns to login.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting

import android.view.View
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.setting.host.OMHostSettingActivity_
import com.ixtefen.android.ocha.ochamobile.view.setting.language.LanguageSettingActivity_
import com.ixtefen.android.ocha.ochamobile.view.setting.others.OMSettingOthersActivity_
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.home.OMPrinterSettingActivity_
import com.ocha.mobile.vn.R
import common.OchaIdUtil
import navigation.Navigator
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById
import settings.SettingPresenter
import settings.SettingView
import app.printing.MoveTableDialog

@EActivity
open class OMSettingsActivity : BaseActivity<SettingPresenter>(), SettingView {
  @ViewById
  lateinit var mHostConnSetting: OcTextView

  @ViewById
  lateinit var mAboutVersion: OcTextView

  override fun signOut() {
    OchaMobileApp.getInstance().logout()
    Navigator.navigateToLogin(this)
  }

  @AfterViews
  fun initView() {
    // With no lifecycle registry, nothing below runs: no presenter is set and the user is sent to
    // login.
    if (!hasLifecycleRegistry()) {
      Navigator.navigateToLogin(this)
      return
    }
    setPresenter(SettingPresenter(this))
    getLifecycleRegistry()!!.injectSettingView(getPresenter()!!)
    setTitle(getString(R.string.oc_button_settings))

    // The host connection row is shown only once the app reports its state as loaded.
    mHostConnSetting.setVisibility(if (OchaMobileApp.getInstance().isStateLoaded) View.VISIBLE else View.GONE)
    // The lines are joined with CRLF, giving four lines: version name, version code, build time
    // and Ocha ID.
    val version = StringBuilder()
    version.append("Version: 1.33.0")
    version.append("\r\nVersion Code: 84")
    version.append("\r\nBuild Time: 20250102_1855")
    version.append("\r\nOcha ID: " + OchaIdUtil.getOchaId())
    mAboutVersion.setText(version.toString())
  }

  @Click
  fun openPrinterSettings() {
    OMPrinterSettingActivity_.intent(this).start();
  }

  @Click
  fun openHostSettings() {
    OMHostSettingActivity_.createIntentBuilder(this).start();
  }

  @Click
  fun openLanguageSettings() {
    LanguageSettingActivity_.createIntentBuilder(this).start();
  }

  @Click
  fun openOthersSettings() {
    OMSettingOthersActivity_.createIntentBuilder(this).start();
  }

  @Click
  fun openReportIssue() {
    OMReportIssueActivity_.newBuilder(this).start()
  }

  @Click
  fun showSignOutConfirm() {
    val title = getString(R.string.oc_button_confirm_sign_out)
    val okText = getString(R.string.oc_button_ok)
    // OK only asks the presenter to sign out. No listener is passed for Cancel here.
    val okListener: View.OnClickListener =
      View.OnClickListener { getPresenter()!!.requestSignOut() }
    val cancelText = getString(R.string.oc_button_cancel)
    MoveTableDialog(
      this,
      titleText = title,
      positiveText = okText,
      positiveHighlight = R.color.oc_btn_red_normal,
      positiveListener = okListener,
      negativeText = cancelText,
      cancelable = false
    ).show()
  }
}
