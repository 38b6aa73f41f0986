/*
 * Runs the splash screen: it builds the presenter, checks the phone-state permission, asks the
 * presenter to check the login token, and then goes home, follows a host config, or fades in the
 * sign-in views. The presenter reports back through the SplashView callbacks, such as
 * onLoginTokenReceived, onSplashTimeout and onUpdateRequired. All delayed steps go through one
 * Handler that is created in onCreate and cleared in onDestroy. Two dialogs let the user pick the
 * app language and a testing server, and both changes need an app restart.
 */
package com.ixtefen.android.ocha.ochamobile.view.splash

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import affiliate.AffiliateTracker
import app.core.DeviceInfo
import app.core.NetworkUtil
import app.di.DaggerViewComponent
import app.network.model.HostConfig
import app.splash.SplashPresenter
import splash.SplashView
import util.PermissionHelper
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule2
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.login.OMLoginActivity_
import com.ixtefen.android.ocha.ochamobile.view.updatereminder.UpdateReminderActivity_
import com.ocha.mobile.vn.R
import navigation.Navigator

open class OMSplashActivity : BaseActivity<SplashPresenter>(), SplashView {

    /**
     * These lateinit views are not assigned in the code shown, so they must be set before
     * showSignInViews or the dialogs use them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSignIn: View
    lateinit var mSignInText: View
    lateinit var languageView: OcTextView
    lateinit var serverView: OcTextView

    /**
     * The array position is the testing-server index passed to NetworkUtil, so the order must
     * match the index that getTestingServer returns.
     */
    private val serverNames = arrayOf("Live Server", "Dev Server", "Staging Server", "QA Server")
    private lateinit var mHandler: Handler

    /**
     * Maps a language code to its row in the language dialog, for example "vi" gives 2; "en" or
     * any unknown code gives 0, the English row.
     */
    private fun languageToIndex(lang: String): Int {
        return when(lang) {
            "th" -> 1
            "vi" -> 2
            else -> 0
        }
    }

    /**
     * Saves [model] as the login token when given, then after [delayMillis]
     * finishes this activity and navigates to the next one.
     */
    private fun saveLoginTokenAndExitDelayed(model: GetLoginTokenResponseModel?, delayMillis: Long) {
        // A null model skips saving, but navigation still happens.
        if (model != null) {
            OchaMobileApp.getInstance().onLoginSuccess(model)
        }

        // Finishing is posted with navigation, so the splash leaves the back stack when home
        // opens; onDestroy drops this task if the activity dies first.
        mHandler.postDelayed({
            finish()
            Navigator.openHome(this)
        }, delayMillis)
    }

    private fun showSignInViews() {
        mSignIn.visibility = View.VISIBLE
        // Fades the views toward full opacity from whatever alpha they currently have.
        mSignIn.animate().alpha(1f)
        mSignInText.animate().alpha(1f)
        languageView.visibility = View.GONE
        serverView.visibility = View.GONE
    }

    private fun showSignInViewsDelayed(delayMillis: Long) {
        mHandler.postDelayed({
            showSignInViews()
        }, delayMillis)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The affiliate and UTM values of the link that opened the app, if any.
        AffiliateTracker.getInstance().handleUri(intent.data)
        // Clears the app-wide expiry time each time the splash is created.
        OchaMobileApp.getInstance().expiryTime = 0
        // The Handler binds to the main looper here, and it must exist before any postDelayed call
        // or the lateinit access throws.
        mHandler = Handler()
    
        val component = DaggerViewComponent.builder()
                .appComponent(appComponent)
                .serviceModule(ServiceModule2())
                .build()
        // The presenter must be set before injection, because presenter!! would throw on null.
        setPresenter(SplashPresenter(this))
        component.injectServiceView(presenter!!)
    }

    override fun onDestroy() {
        // Passing null removes every pending callback, so no delayed finish, navigation or view
        // change runs after destruction.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun showBackButton() {
    }

    override fun onSplashTimeout() {
        // After a timeout the sign-in views appear 1000 ms later.
        showSignInViewsDelayed(1000)
    }

    private fun handlePermissionResult(granted: Boolean) {
        proceedOrFinish(granted)
    }

    /**
     * The serial is initialised before the token check starts; if permission is denied, the
     * activity simply closes.
     */
    private fun proceedOrFinish(granted: Boolean) {
        if (granted) {
            DeviceInfo.initSerial()
            presenter?.checkLoginToken()
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // PermissionHelper turns the raw result into one boolean for handlePermissionResult.
        PermissionHelper.onResult(this, requestCode, permissions, grantResults) { handlePermissionResult(it) }
    }


    protected fun checkPhonePermission() {
        NetworkUtil.setNetworkConnected(true)
        if (DeviceInfo.needsPhoneStatePermission(this)) {
            // Starts the permission screen with request code 1.
            RequestPhonePermissionActivity_.createIntentBuilder(this).startForResult(1)
        } else {
            proceedOrFinish(true)
        }
        // This runs in both branches, without waiting for the permission outcome.
        presenter?.requestHamsterConfig()
    }

    fun openLogin() {
        finish()
        OMLoginActivity_.newIntentBuilder(this).start()
    }

    override fun onLoginTokenReceived(loginToken: GetLoginTokenResponseModel, c: HostConfig?) {
        // In both branches the token is saved; a null or disabled config goes home after 1000 ms,
        // and an enabled one is opened with Navigator.openWithConfig after 1000 ms.
        if(c == null || !c.isEnabled) {
            saveLoginTokenAndExitDelayed(loginToken, 1000)
        } else {
            OchaMobileApp.getInstance().onLoginSuccess(loginToken)
            mHandler.postDelayed({
                handleUpdateCheck(c)
            }, 1000)
        }
    }

    private fun handleUpdateCheck(c: HostConfig) {
        Navigator.openWithConfig(this, c)
    }

    override fun onUpdateRequired(model: VersionRelease) {
        // Opens the reminder on top of the splash without finishing it.
        UpdateReminderActivity_.intent(this@OMSplashActivity).versionRelease(model).start()
    }

    fun startPermissionFlow() {
        PermissionHelper.requestPermission(this)
    }

    fun proceedWithPermissionCheck() {
        // Without the permission, this closes the activity.
        proceedOrFinish(PermissionHelper.hasPermission(this))
    }

    public override fun onResume() {
        super.onResume()
    }

    fun showLanguageDialog() {
        // Preselects the row for the current language.
        val index = languageToIndex(OchaMobileApp.getInstance().language)
        AlertDialog.Builder(this)
                .setTitle("Select Language")
                .setSingleChoiceItems(arrayOf(
                        resources.getString(R.string.oc_label_english),
                        resources.getString(R.string.oc_label_thai),
                        resources.getString(R.string.oc_label_viet)
                ), index) { dialog, which -> onLanguageSelected(dialog, which) }
                .create()
                .show()
    }
    
    private fun onLanguageSelected(di: DialogInterface, idx: Int) {
        // An index outside 0..2 changes nothing but still shows the toast and dismisses the
        // dialog.
        when (idx) {
            0 -> {
                OchaMobileApp.getInstance().changeLanguage("en")
                languageView.text = resources.getString(R.string.oc_label_english)
            }
            1 -> {
                OchaMobileApp.getInstance().changeLanguage("th")
                languageView.text = resources.getString(R.string.oc_label_thai)
            }
            2 -> {
                OchaMobileApp.getInstance().changeLanguage("vi")
                languageView.text = resources.getString(R.string.oc_label_viet)
            }
        }
        Toast.makeText(this@OMSplashActivity, "Restart app to take effect", Toast.LENGTH_LONG).show()
        di.dismiss()
    }
    
    fun showServerDialog() {
        // The stored index becomes the checked row, so it should fall within 0..3 of serverNames.
        val idx = NetworkUtil.getTestingServer()
        AlertDialog.Builder(this)
                .setTitle(" Server Selection ")
                .setSingleChoiceItems(serverNames, idx) { di: DialogInterface, which: Int ->
                    onServerSelected(di, which)
                }
                .create()
                .show()
    }
    
    private fun onServerSelected(di: DialogInterface, idx: Int) {
        // Each branch stores the index and shows the matching label; an index other than 0..3 only
        // shows the toast and dismisses the dialog.
        when (idx) {
            0 -> {
                NetworkUtil.setTestingServer(0)
                serverView.text = serverNames[0]
            }
            1 -> {
                NetworkUtil.setTestingServer(1)
                serverView.text = serverNames[1]
            }
            2 -> {
                NetworkUtil.setTestingServer(2)
                serverView.text = serverNames[2]
            }
            3 -> {
                NetworkUtil.setTestingServer(3)
                serverView.text = serverNames[3]
            }
        }
        Toast.makeText(this@OMSplashActivity, "Restart app to take effect", Toast.LENGTH_LONG).show()
        di.dismiss()
    }

    companion object {
    }
}
