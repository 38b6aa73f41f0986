/*
 * Runs each subclass with the language from getLanguage and the theme from getThemeResId, unless
 * isLocaleOverrideDisabled returns true. attachBaseContext localizes the base context through
 * AppUtils.setLocale, then wraps it in LocaleContextWrapper with that configuration and theme.
 * Later override configurations are rewritten so the locale is kept.
 */
package com.ixtefen.android.ocha.commonui.helper

import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils

/**
 * Simple activity that do hooks
 */
abstract class CommonUiBaseActivity : AppCompatActivity() {


    abstract override fun getThemeResId(): Int
    abstract fun getLanguage(): String

    protected open fun isLocaleOverrideDisabled(): Boolean = false

    /**
     * Override root's method. Wrap a context with language then wrapped it with theme
     * to override the context with custom language
     */
    override fun attachBaseContext(newBase: Context) {
        // Both the language and the theme wrapper are skipped here.
        if (isLocaleOverrideDisabled()) {
            super.attachBaseContext(newBase)
            return
        }
        val localeBaseContext = wrapContextWithLanguage(newBase, getLanguage())
        // Captured from the localized context so the wrapper can reapply it on every override.
        val configuration = localeBaseContext.resources.configuration
        val themeId = getThemeResId()
        super.attachBaseContext(LocaleContextWrapper(localeBaseContext, configuration, themeId))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            // The incoming uiMode is kept so night-mode changes survive, while everything else,
            // including the locale, comes from the base context.
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    private fun wrapContextWithLanguage(localeBaseContext: Context, language: String): Context {
        return AppUtils.setLocale(localeBaseContext, language)
    }

    /**
     * Simple context wrapper that let you apply a custom configuration
     */
    internal class LocaleContextWrapper(
        context: Context,
        private val localeConfig: Configuration,
        themeResId: Int
    ) : ContextThemeWrapper(context, themeResId) {

        override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
            // The whole incoming configuration, uiMode included, is replaced with the stored
            // locale configuration.
            overrideConfiguration?.setTo(localeConfig)
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }
}
