package app.xlog

import com.dalveren.xlog.LogHelper
import com.dalveren.xlog.interfaces.DomainProvider

/**
 * The log server's base URL for xlog, read from the app's "log_server" preferences (key
 * "xlog_domain"); empty until a setting names one.
 */
class XlogDomainProvider : DomainProvider {
    override fun getDomain(): String =
        LogHelper.getInstance().application
            .getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE)
            .getString(KEY, "") ?: ""

    companion object {
        const val PREFS = "log_server"
        const val KEY = "xlog_domain"
    }
}
