/*
 * Supplies app details to the Hamster reporter through AppInfo. The name comes from the
 * constructor, while version and region are fixed; user and device ids change only through their
 * setters, and the session token and de session id have no setter here so they stay null. Both
 * bundle getters always return null.
 */
package hamster

import app.hamster.info.AppInfo

class HamsterAppInfo(private var appName: String) : AppInfo {

    private var appVersion = "1.33.0"

    private var region = "vietnam"

    private var userId: String? = null

    private var deviceId: String? = null

    private var deSessionId: String? = null

    private var sessionToken: String? = null

    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    override fun getRegion(): String {
        return region
    }

    override fun getSessionToken(): String? {
        return sessionToken
    }

    override fun getAppName(): String {
        return appName
    }

    override fun getAppVersion(): String {
        return appVersion
    }

    override fun getDeviceId(): String? {
        return deviceId
    }

    override fun getDeSessionId(): String? {
        return deSessionId
    }

    override fun getUserId(): String? {
        return userId
    }

    override fun getRnBundleCount(): Long? {
        return null
    }

    override fun getRnBundleVersion(): String? {
        return null
    }
}
