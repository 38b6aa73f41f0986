/*
 * Lets the user choose between English and the region's own language: Thai for region 66 and
 * Vietnamese otherwise. updateSelection reads the current app language into mLanguage and marks
 * one of two rows with a radio drawable. selectEnglish and toggleLanguage set mLanguage and call
 * saveLanguage, which applies the language and restarts the home screen.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.language

import android.content.Intent
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_
import com.ocha.mobile.vn.R
import app.presenter.BasePresenter
import app.presenter.BaseView
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById
import region.RegionConfig

@EActivity
open class LanguageSettingActivity : BaseActivity<BasePresenter<BaseView>?>() {


    @ViewById lateinit var mLanguageEnglish: OcTextView
    @ViewById lateinit var mLanguageText: OcTextView
    /**
     * Set from the app in updateSelection, which must run before either click handler reads it.
     */
    private lateinit var mLanguage: String

    @Click
    fun selectEnglish() {
        // Saves and restarts even when English is already the current language.
        mLanguage = "en"
        saveLanguage()
    }

    @Click
    fun toggleLanguage() {
        // Acts only when the current language is neither Thai nor Vietnamese, so tapping the
        // already selected local row does nothing.
        if ("th" != mLanguage && "vi" != mLanguage) {
            // Region 66 uses Thai, every other region Vietnamese
            when (RegionConfig.regionCode) {
                66 -> {
                    mLanguage = "th"
                } else -> {
                    mLanguage = "vi"
                }
            }
            saveLanguage()
        }
    }

    @AfterViews
    fun updateSelection() {
        mLanguage = OchaMobileApp.getInstance().language
        // Regions other than 66 and 84 leave the label text unchanged.
        when (RegionConfig.regionCode) {
            66 -> {
                mLanguageText.setText(R.string.oc_label_thai)
            }
            84 -> {
                mLanguageText.setText(R.string.oc_label_viet)
            }

        }
        // Any value other than "th" or "vi" counts as English. For example, "vi" takes the false
        // branch and puts the radio icon at the right of mLanguageText.
        when ("th" != mLanguage && "vi" != mLanguage)   {
            true -> {  mLanguageEnglish.setSelected(true)
                mLanguageText.setSelected(false)
                mLanguageEnglish.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.oc_element_ic_radio_button_selected,
                    0
                )
                mLanguageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0) }
            false -> {
                mLanguageEnglish.setSelected(false)
                mLanguageText.setSelected(true)
                mLanguageText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.oc_element_ic_radio_button_selected,
                    0
                )
                mLanguageEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0) }
        }
        setTitle(getString(R.string.oc_title_language))
    }

    private fun saveLanguage() {
        val app = OchaMobileApp.getInstance()
        app.changeLanguage(mLanguage)
        // The two flags clear the existing task, so the home screen starts as a new task with no
        // earlier activities behind it.
        OMHomeActivity_.newIntentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).start()
    }
}
