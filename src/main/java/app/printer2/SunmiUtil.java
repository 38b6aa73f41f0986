/*
 * Reads the device serial number from a source chosen by Android API level; any failure is logged
 * and an empty string is returned instead.
 */
package app.printer2;

import android.os.Build;

import java.lang.reflect.Method;

import app.core.AppLog;

/**
 * Sunmi util class for hardware
 */
public class SunmiUtil {
    public static String getSerialNumber() {
        // From API 30 onward, the hidden SystemProperties.get is called by reflection for a
        // vendor-specific property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                return (String) get.invoke(c, "ro.sunmi.serial");
            } catch (Exception e) {
                AppLog.instance.errorFormat("SunmiUtil", "get sunmi sn error. msg=" + e.getMessage());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // On API 26 to 29 this call needs phone-state permission; a SecurityException is
                // caught and logged.
                return Build.getSerial();
            } catch (Exception e) {
                AppLog.instance.errorFormat("SunmiUtil", "get sunmi sn error. msg=" + e.getMessage());
            }
        } else {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                // Below API 26 the generic serial property is read the same reflective way.
                return (String) get.invoke(c, "ro.serialno");
            } catch (Exception e) {
                AppLog.instance.errorFormat("SunmiUtil", "get sunmi sn error. msg=" + e.getMessage());
            }
        }
        return "";
    }
}
