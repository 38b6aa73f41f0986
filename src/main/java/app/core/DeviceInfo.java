/*
 * Holds the device's identity and app flavor in static state. init must run first: it opens the
 * device-info prefs, reads ANDROID_ID, picks tablet, manager or mobile settings from the context's
 * class name, reports the app type to UserSession and creates the DeviceRecord. initSerial then
 * fixes a serial once and persists it, and getSerial reads it back. getDeviceKey derives a key
 * from build fields plus that serial and keeps it in prefs, so it stays the same across launches.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.order2.StringUtils;
import app.order2.UserSession;
import base.DeviceRecord;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeviceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopeeMetaAppId;

public class DeviceInfo {
    private static SharedPreferences prefs;

    private static String serial;
    private static String androidId;
    private static String deviceKey;
    private static DeviceRecord deviceRecord;

    /**
     * The tablet settings apply until init picks another flavor.
     */
    private static DeviceType deviceType = DeviceType.DEVICE_TABLET;
    private static ApplicationType appType = ApplicationType.APP_OCHA_APP;
    private static ShopeeMetaAppId metaAppId = ShopeeMetaAppId.APP_OCHA;

    /**
     * Falls back to ANDROID_ID when the serial is empty, for example after initSerial stored an
     * empty string for a null serial. getSerial throws when no serial was ever set, so initSerial
     * must run before the first key is built.
     */
    private static String buildDeviceKey() {
        StringBuilder sb = new StringBuilder();

        String deviceId = StringUtils.isEmpty(getSerial()) ? androidId : getSerial();
        return KeyEncoder.encode(sb
            .append(Build.MANUFACTURER)
            .append(Build.BOARD)
            .append(Build.MODEL)
            .append(deviceId).toString()).toUpperCase();
    }

    /**
     * Before init, with no prefs, the cached value is returned unchanged. A key already stored in
     * prefs wins over a fresh build, so later changes to build fields or the serial do not alter
     * it.
     */
    public static String getDeviceKey() {
        if (StringUtils.isEmpty(deviceKey) && prefs != null) {
            deviceKey = prefs.getString("OCHA_DEVICE_KEY", "");
            if (StringUtils.isEmpty(deviceKey)) {
                deviceKey = buildDeviceKey();
                prefs.edit().putString("OCHA_DEVICE_KEY", deviceKey).apply();
            }
        }
        return deviceKey;
    }

    /**
     * Checks memory first, then the pref, and caches what it finds. Throws IllegalStateException
     * when neither holds a value.
     */
    public static String getSerial() {
        if (serial != null) {
            return serial;
        }
        if (prefs != null) {
            serial = prefs.getString("OCHA_SERIAL", null);
        }
        if (serial != null) {
            return serial;
        }
        throw new IllegalStateException("Must initialize serial firstly");
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("OCHA_DEVICE_INFO", Context.MODE_PRIVATE);
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Matches on the class-name suffix of the passed context. Any context whose class name
        // ends this way selects that flavor, and every other context gets the tablet settings.
        if (context.getClass().getName().endsWith("OchaManagerApp")) {
            setManagerConfig();
        } else if (context.getClass().getName().endsWith("OchaMobileApp")) {
            setMobileConfig();
        } else {
            setTabletConfig();
        }

        UserSession.setApplicationType(appType);
        deviceRecord = new DeviceRecord(appType.id, 0);
    }

    /**
     * Runs once per install, because a stored serial, even an empty one, stops it. API 29+ uses
     * ANDROID_ID, API 26 to 28 calls Build.getSerial, which needs READ_PHONE_STATE, and older
     * versions read Build.SERIAL. A null result is stored as an empty string.
     */
    public static void initSerial() {
        if (hasSerial()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            serial = androidId;
        } else if (Build.VERSION.SDK_INT >= 26) {
            serial = Build.getSerial();
        } else {
            serial = Build.SERIAL;
        }
        if (prefs != null) {
            prefs.edit().putString("OCHA_SERIAL", serial == null ? "" : serial).apply();
        }
    }

    /**
     * True only when no serial is stored yet, the API level is 26 or later, and READ_PHONE_STATE
     * is not granted. Callers can ask for the permission before initSerial.
     */
    public static boolean needsPhoneStatePermission(Context context) {
        return !hasSerial()
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    private static void setTabletConfig() {
        deviceType = DeviceType.DEVICE_TABLET;
        appType = ApplicationType.APP_OCHA_APP;
        metaAppId = ShopeeMetaAppId.APP_OCHA;
    }

    private static void setManagerConfig() {
        deviceType = DeviceType.DEVICE_PHONE;
        appType = ApplicationType.APP_OCHA_MANAGER;
        metaAppId = ShopeeMetaAppId.APP_MANAGER;
    }

    private static void setMobileConfig() {
        deviceType = DeviceType.DEVICE_PHONE;
        appType = ApplicationType.APP_OCHA_MOBILE;
        metaAppId = ShopeeMetaAppId.APP_MOBILE;
    }

    public static int getAppId() {
        return appType.id;
    }

    public static String getDeviceModel() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    public static DeviceRecord getDeviceRecord() {
        return deviceRecord;
    }

    public static int getDeviceTypeId() {
        return deviceType.id;
    }

    /**
     * Checks the pref rather than the field, so a serial held only in memory does not count.
     */
    private static boolean hasSerial() {
        return prefs != null && prefs.getString("OCHA_SERIAL", null) != null;
    }

    /**
     * Needs init, which creates the record.
     */
    public static void setRecordStatus(int deviceStatus) {
        deviceRecord.setStatus(deviceStatus);
    }
}
