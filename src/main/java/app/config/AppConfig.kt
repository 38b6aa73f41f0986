package app.config

import app.hamster.info.AppInfo
import app.hamster.locator.ServiceLocator
import app.hamster.upload.UploadService

/**
 * The monitoring set-up of this run; the last one made is the current one. The app info is the
 * one given to monitoring, and the API counts as running while a measured request is in flight.
 */
class AppConfig(val debug: Boolean) {
    val config = ServerConfig("ocha_mobile", "1.33.0", "vietnam")

    init {
        current = config
        instance = this
    }

    fun isApiRunning(): Boolean = ServiceLocator.get(UploadService::class.java)?.isApiRunning == true

    companion object {
        private var current = ServerConfig("ocha_mobile", "1.33.0", "vietnam")

        var instance = AppConfig(false)
            private set

        fun getConfig(): ServerConfig = current

        fun appInfo(): AppInfo = app.hamster.settings.AppConfig.instance.sessionService()

        fun sdkVersion(): String = "1.0.0"
    }
}
