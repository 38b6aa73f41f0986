/*
 * Login screen that takes a mobile number, a username and a password. The Next button is enabled
 * only while all three pass validation, and this is rechecked on text change, focus change and
 * when loading ends. On submit the mobile number is formatted and passed to the LoginPresenter.
 * The presenter is created and injected in onCreate, before the views are bound in initViews. A
 * successful token saves the owner's mobile and starts the app session, then routes to host
 * connection or to the loading screen depending on the returned host config.
 */
package com.ixtefen.android.ocha.ochamobile.view.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.di.DaggerViewComponent
import navigation.Navigator
import app.network.model.HostConfig
import common.PhoneNumberFormatter
import app.order2.StringUtils
import app.util.AppUtils
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule2
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ocha.mobile.vn.R
import login.LoginPresenter
import login.LoginTokenView
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.FocusChange
import org.androidannotations.annotations.TextChange
import org.androidannotations.annotations.ViewById

@EActivity(R.layout.om_activity_login)
open class OMLoginActivity : BaseActivity<LoginPresenter>(), LoginTokenView {

    @ViewById(R.id.oc_mobile_input)
    lateinit var mMobileInput: EditText

    @ViewById(R.id.oc_username_input)
    lateinit var mUsernameInput: EditText

    @ViewById(R.id.oc_password_input)
    lateinit var mPasswordInput: EditText

    @ViewById(R.id.oc_next_button)
    lateinit var mNextButton: View



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds a view component for this activity and injects the presenter. The presenter is
        // stored on the activity before injection.
        val injector = DaggerViewComponent.builder()
                .appComponent(appComponent)
                .serviceModule(ServiceModule2())
                .build()
        val presenter = LoginPresenter(this).also {
            this.presenter = it
        }
        injector.injectCartView(presenter)
    }

    @AfterViews
    fun initViews() {
        title = baseContext.getString(R.string.oc_mobile_app_name)
        // Prefills the mobile field with the number saved after the last successful login.
        mMobileInput.setText(AppUtils.getLastLoginMobile(this))
        // The keyboard action on the password field submits only when the form is valid. It
        // returns true to consume the action, or false to leave default handling in place.
        mPasswordInput.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (isFormValid) {
                submitLogin()
                true
            } else {
                false
            }
        }
    }

    @TextChange(value = [R.id.oc_mobile_input, R.id.oc_username_input, R.id.oc_password_input])
    fun updateNextButtonOnTextChange() {
        mNextButton.isEnabled = isFormValid
    }

    @FocusChange(value = [R.id.oc_username_input, R.id.oc_password_input])
    fun updateNextButtonOnFocusChange() {
        mNextButton.isEnabled = isFormValid
    }

    fun updateNextButtonOnResume() {
        mNextButton.isEnabled = isFormValid
    }

    /**
     * Also reached from the password keyboard action. Only the mobile number is formatted, and
     * username and password are sent as typed.
     */
    @Click(R.id.oc_next_button)
    fun submitLogin() {
        val mobile = mMobileInput.text.toString()
        val phoneNumber = mUsernameInput.text.toString()
        val password = mPasswordInput.text.toString()

        presenter?.login(PhoneNumberFormatter.formatPhoneNumber(mobile), phoneNumber, password)
        AppUtils.hideKeyboardForView(mMobileInput)
    }

    override fun showLoginToken(loginToken: GetLoginTokenResponseModel, hostConfig: HostConfig?) {
        // Saves the owner mobile from the token, not the typed text, and this is what initViews
        // prefills next time.
        AppUtils.saveLastLoginMobile(this, loginToken.ownerMobileNumber)
        OchaMobileApp.getInstance().onLoginSuccess(loginToken)
        // A null host config, or one whose isEnabled is not true, goes to the loading screen.
        if (hostConfig?.isEnabled == true) {
            Navigator.navigateToConnectHost(this, hostConfig)
        } else {
            Navigator.navigateToLoadingHome(this)
        }
    }

    override fun showLoading() {
        super.showLoading()
        // Blocks resubmission while a login request is in flight.
        mNextButton.isEnabled = false
    }

    override fun hideLoading() {
        super.hideLoading()
        // Re-evaluates validity rather than simply re-enabling, since fields may have changed
        // during loading.
        mNextButton.isEnabled = isFormValid
    }

    /**
     * Needs a valid mobile string and a non-empty username and password. For example, mobile
     * "0901", username "" and password "x" give false.
     */
    private val isFormValid: Boolean
        get() {
            val mobile = mMobileInput.text.toString()
            val phoneNumber = mUsernameInput.text.toString()
            val password = mPasswordInput.text.toString()
            return AppUtils.isValidString(mobile) && isUsernameValid(phoneNumber) && isPasswordValid(
                password
            )
        }

    private fun isUsernameValid(username: String): Boolean {
        return !StringUtils.isEmpty(username)
    }

    private fun isPasswordValid(password: String): Boolean {
        return !StringUtils.isEmpty(password)
    }
}
