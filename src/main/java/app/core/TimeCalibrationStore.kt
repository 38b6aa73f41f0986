/*
 * Stores the client and server clock offsets from device boot time in a private SharedPreferences
 * file. Instances are built through the companion from the private constructor.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import app.core.SingletonHolder

class TimeCalibrationStore private constructor(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Reads 0 when nothing has been saved. Writes use apply, so they reach disk asynchronously,
     * while later reads in this process already see the new value.
     */
    var clientDiffWithBootTime: Long
        get() = preferences.getLong(DIFF_CLIENT_WITH_BOOT_TIME, 0)
        set(value) = preferences.edit().putLong(DIFF_CLIENT_WITH_BOOT_TIME, value).apply()

    fun setServerDiffWithBootTime(value: Long) = preferences.edit().putLong(DIFF_SERVER_WITH_BOOT_TIME, value).apply()

    companion object : SingletonHolder<TimeCalibrationStore, Context>(::TimeCalibrationStore) {
        private const val PREFS_NAME: String = "OCHA_TIME_CALIBRATION"
        private const val DIFF_CLIENT_WITH_BOOT_TIME: String = "OCHA_CLIENT_DIFF_WITH_CLIENT_BOOT_TIME"
        private const val DIFF_SERVER_WITH_BOOT_TIME: String = "OCHA_SERVER_DIFF_WITH_CLIENT_BOOT_TIME"
    }
}
