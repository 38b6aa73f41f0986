package common

import app.core.DeviceInfo

/** The device's own id, as the settings screen shows it. */
object OchaIdUtil {
    @JvmStatic
    fun getOchaId(): String? = DeviceInfo.getDeviceKey()
}
