package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The monitoring sample in the "hamster_session" preferences: whether monitoring is on, its
 * share per mille (the limit), as the server's config last set them, and the current device's id.
 */
class SessionIdStore private constructor(private val prefs: SharedPreferences) {
    val isEnabled: Boolean
        get() = prefs.getBoolean("enabled", false)

    val limit: Int
        get() = prefs.getInt("limit", 0)

    val currentId: Long
        get() = prefs.getLong("current_id", 0L)

    fun setCurrentId(id: Long) {
        prefs.edit().putLong("current_id", id).apply()
    }

    fun setSample(enabled: Boolean, limit: Int) {
        prefs.edit().putBoolean("enabled", enabled).putInt("limit", limit).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) =
            SessionIdStore(context.applicationContext.getSharedPreferences("hamster_session", Context.MODE_PRIVATE))
    }
}
