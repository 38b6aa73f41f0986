/*
 * Stores a dual-screen equipment flag and two bill ad ids in a private SharedPreferences file
 * whose name includes the session key. A single instance is built from a Context through
 * SingletonHolder, and every write uses apply(), which commits asynchronously.
 */
package app.rensafen

import android.content.Context
import android.content.SharedPreferences
import app.core.AppLog
import app.order2.UserSession
import app.core.SingletonHolder

class ZendeVoPrefs private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    fun setZendeVoEquipment(enabled: Boolean) {
        AppLog.infoFormat("ZendeVoAdSharedPreference", "setZendeVoEquipment()-> " + UserSession.getSessionKey() + " and result is " + enabled + "$")
        prefs.edit().putBoolean(KEY_DUAL_SCREEN_EQUIPMENT, enabled).apply()
    }

    fun getZendeVoEquipment(defaultValue: Boolean): Boolean {
        // Returns defaultValue until setZendeVoEquipment has written a value.
        return prefs.getBoolean(KEY_DUAL_SCREEN_EQUIPMENT, defaultValue)
    }

    fun setOchaBillAdId(i: Int) {
        prefs.edit().putInt(KEY_DUAL_SCREEN_BILL_OCHA_AD, i).apply()
    }

    fun setUserBillAdId(i: Int) {
        prefs.edit().putInt(KEY_DUAL_SCREEN_BILL_USER_AD, i).apply()
    }

    companion object : SingletonHolder<ZendeVoPrefs, Context>(::ZendeVoPrefs) {
        // Preferences file name is suffixed with the session key
        private var prefName = "OCHA_DUAL_SCREEN_AD_CONFIG" + UserSession.getSessionKey()
        private const val KEY_DUAL_SCREEN_EQUIPMENT = "CHECK_DUAL_SCREEN_EQUIPMENT_RESULT"
        private const val KEY_DUAL_SCREEN_BILL_OCHA_AD = "KEY_DUAL_SCREEN_BILL_OCHA_AD"
        private const val KEY_DUAL_SCREEN_BILL_USER_AD = "KEY_DUAL_SCREEN_BILL_USER_AD"
    }
}
