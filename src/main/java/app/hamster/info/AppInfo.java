/*
 * Supplies the app, device, user and session identity that monitoring reports carry, with setters
 * for the user and device ids.
 */
package app.hamster.info;

/**
 * The app and device that monitoring reports name.
 */
public interface AppInfo {
    void setUserId(String userId);

    void setDeviceId(String deviceId);

    String getRegion();

    String getSessionToken();

    String getAppName();

    String getAppVersion();

    String getDeviceId();

    String getDeSessionId();

    String getUserId();

    Long getRnBundleCount();

    String getRnBundleVersion();

    /**
     * Null unless an implementer overrides it.
     */
    default String getBuildId() {
        return null;
    }
}
