/*
 * Static checks of the running Android API level, each comparing Build.VERSION.SDK_INT with a
 * fixed minimum; isEnabled and isSupportedDevice return true whatever the device.
 */
package com.dalveren.hamster.base.utils;

import android.os.Build;

public final class SdkVersion {
    public static final SdkVersion INSTANCE = new SdkVersion();

    private SdkVersion() {
    }

    public static final boolean isEnabled() {
        return true;
    }

    public static final boolean isSupportedDevice() {
        return true;
    }

    public static final boolean isAndroidLollipop() {
        // Level 21 or higher; for example, a device at level 23 passes this check but fails the
        // Nougat check at 24.
        return Build.VERSION.SDK_INT >= 21;
    }

    public static final boolean isAndroidNougat() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static final boolean isAndroidOreo() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static final boolean isAndroidPie() {
        return Build.VERSION.SDK_INT >= 28;
    }
}
