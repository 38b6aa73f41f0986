/*
 * Derives backend URLs from one base URL. configure must run first, because it builds the login
 * URL and both event URL templates. The getters then fill in the app name from AppConfig and the
 * given tag.
 */
package endpoints

import app.config.AppConfig

/**
 * DEM 后端地址集中管理。
 */
object DemEndpoints {

    var appKey = ""
        private set
    private var eventJsonUrlTemplate: String = ""
    private var eventFileUrlTemplate: String = ""
    var baseUrl: String = ""
        private set
    var loginUrl: String = ""
        private set

    fun configure(appKey: String, baseUrl: String?) {
        // A null or empty base URL falls back to the default tracker host.
        this.baseUrl = if (baseUrl.isNullOrEmpty()) "https://tracker-api.example" else baseUrl
        this.appKey = appKey
        this.loginUrl = "${this.baseUrl}/dem/janus/v1/app-auth/login"
        // Slot %1$s takes the app name and %2$s takes the tag, so app "x" with tag "t" gives
        // base/dem/entrance/v1/apps/x/tags/t/event/json.
        eventJsonUrlTemplate = "${this.baseUrl}/dem/entrance/v1/apps/%1\$s/tags/%2\$s/event/json"
        eventFileUrlTemplate = "${this.baseUrl}/dem/entrance/v1/apps/%1\$s/tags/%2\$s/event/file"
    }

    /**
     * A null app name is formatted as "unknown".
     */
    fun getEventJsonUrl(tag: String) = String.format(eventJsonUrlTemplate, AppConfig.getConfig().appName?:"unknown", tag)
    fun getEventFileUrl(tag: String) = String.format(eventFileUrlTemplate, AppConfig.getConfig().appName?:"unknown", tag)
}
