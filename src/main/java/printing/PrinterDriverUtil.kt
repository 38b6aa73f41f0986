package printing

import app.core.DeviceInfo

/**
 * The printer drivers this device can print with: driver 1, the Sunmi driver that Star-brand
 * printers take, only on a Sunmi device.
 */
object PrinterDriverUtil {
    @JvmField
    val instance = this

    fun isSupported(driver: Int): Boolean {
        return driver == 1 && DeviceInfo.getDeviceModel().startsWith("SUNMI")
    }

    @JvmStatic
    fun isDriverSupported(driver: Int): Boolean = isSupported(driver)
}
