package core

import android.content.Context
import android.content.SharedPreferences
import store.KeyValueStore

/** The enum config's data protocol version that the kept enum data was loaded under (0 before any). */
class EnumConfigProtocol private constructor(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var protocolVersion: Int
        get() = preferences.getInt(KEY_PROTOCOL_VERSION, 0)
        set(value) = preferences.edit().putInt(KEY_PROTOCOL_VERSION, value).apply()

    companion object {
        private const val PREFS_NAME = "OCHA_ENUM_CONFIG"
        private const val KEY_PROTOCOL_VERSION = "ENUM_CONFIG_PROTOCOL_VERSION"

        val holder: KeyValueStore<EnumConfigProtocol> = KeyValueStore(::EnumConfigProtocol)
    }
}
