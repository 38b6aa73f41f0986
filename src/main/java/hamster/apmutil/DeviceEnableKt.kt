package hamster.apmutil

import android.os.Build
import app.config2.HamsterConfig

// Disabled when the SDK is off or the device model matches a disabled model
fun HamsterConfig.totalEnable() : Boolean {
    if (!sdkEnable) return false
    // A missing or empty model can't match any entry, so the SDK stays enabled.
    val curDeviceModel = Build.MODEL ?: return true
    if (curDeviceModel.isEmpty()) return true
    disablePhoneModel?.forEach {
        // This is a substring match, so an entry "SM-T" disables "SM-T580".
        if (curDeviceModel.contains(it)) return false
    }
    return true
}
